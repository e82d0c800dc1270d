package com.alvaza.wallpapers.hd.wallpaper;

/**
 * The old config as the realtime database holds it: its version and the config.
 */
public class OldConfigRecord {
    public long badal;
    public OldConfig himmat;
}
