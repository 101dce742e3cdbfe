/*
 * Plain data holder for an ad configuration, with no logic: text fields for a URL, header, footer,
 * name and four primary/secondary pairs, plus long start and end times, interval, count and limit.
 */
package com.tordarel.wallpaper.fruitdulalwallpaper;

public class AdSettings {
    public String url;
    public String header;
    public String footer;
    public String name;
    public String firstPrimary;
    public String firstSecondary;
    public String secondPrimary;
    public String secondSecondary;
    public String thirdPrimary;
    public String thirdSecondary;
    public String fourthPrimary;
    public String fourthSecondary;
    public long startTime;
    public long endTime;
    public long interval;
    public long count;
    public long limit;
}
