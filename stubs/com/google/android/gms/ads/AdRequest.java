package com.google.android.gms.ads;

/** Stand-in for AdMob, an ad service that is not rebuilt here: an empty ad request. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
