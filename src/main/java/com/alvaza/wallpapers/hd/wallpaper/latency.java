package com.alvaza.wallpapers.hd.wallpaper;

/**
 * Holds a number and a nested flair, which stays null unless set.
 */
public class latency {
    public long notified;
    public flair issues;
}
