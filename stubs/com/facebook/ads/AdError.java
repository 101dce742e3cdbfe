package com.facebook.ads;

/** Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: a load error. */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
