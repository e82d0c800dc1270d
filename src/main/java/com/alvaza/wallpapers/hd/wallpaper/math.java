package com.alvaza.wallpapers.hd.wallpaper;

/**
 * Public holder pairing a long value with a hunk instance.
 */
public class math {
    public long badal;
    public hunk himmat;
}
