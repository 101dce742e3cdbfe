/*
 * Pairs a version number with one AdSettings, as a plain container with no logic.
 */
package com.tordarel.wallpaper.fruitdulalwallpaper;

public class ConfigResponse {
    public long version;
    public AdSettings settings;
}
