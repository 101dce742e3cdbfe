package com.tordarel.wallpaper.fruitdulalwallpaper;

/**
 * Parameters of one ad slot, parsed from the config's slot string
 * "network,placementKey,delay,startCount,interval,eventLimit,dailyShows,dailyClicks". An empty or
 * incomplete string leaves empty strings and zeros, which keep every gate shut.
 */
public class valuation {
    String screws = "";
    String jyotirdhar = "";
    long kazakhstan;
    long hemendra;
    long wimbledon;
    long forget;
    long chosen;
    long apologies;

    public valuation(String slot) {
        String[] values = slot.split(",");
        if (values.length >= 8) {
            screws = values[0];
            jyotirdhar = values[1];
            kazakhstan = Long.parseLong(values[2]);
            hemendra = Long.parseLong(values[3]);
            wimbledon = Long.parseLong(values[4]);
            forget = Long.parseLong(values[5]);
            chosen = Long.parseLong(values[6]);
            apologies = Long.parseLong(values[7]);
        }
    }
}
