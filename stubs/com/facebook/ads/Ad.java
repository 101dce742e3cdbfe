package com.facebook.ads;

/** Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: an ad. */
public interface Ad {
}
