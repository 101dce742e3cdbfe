package com.tordarel.wallpaper.fruitdulalwallpaper;

/**
 * Parameters of one ad slot, parsed from the config's slot string
 * "network,placementKey,delay,startCount,interval,eventLimit,dailyShows,dailyClicks". An empty or
 * incomplete string leaves empty strings and zeros, which keep every gate shut.
 */
public class valuation {
    String network = "";
    String placementKey = "";
    long delay;
    long startCount;
    long interval;
    long eventLimit;
    long dailyShows;
    long dailyClicks;

    public valuation(String slot) {
        String[] values = slot.split(",");
        if (values.length >= 8) {
            network = values[0];
            placementKey = values[1];
            delay = Long.parseLong(values[2]);
            startCount = Long.parseLong(values[3]);
            interval = Long.parseLong(values[4]);
            eventLimit = Long.parseLong(values[5]);
            dailyShows = Long.parseLong(values[6]);
            dailyClicks = Long.parseLong(values[7]);
        }
    }
}
