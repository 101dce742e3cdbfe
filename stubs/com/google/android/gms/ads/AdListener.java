package com.google.android.gms.ads;

/** Stand-in for AdMob, an ad service that is not rebuilt here: the callbacks of an ad. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
