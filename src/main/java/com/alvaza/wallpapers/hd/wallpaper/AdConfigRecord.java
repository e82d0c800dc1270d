package com.alvaza.wallpapers.hd.wallpaper;

/**
 * The ad config as the realtime database holds it: its version and the config, which stays null
 * unless set.
 */
public class AdConfigRecord {
    public long notified;
    public AdConfig issues;
}
