package com.unity3d.ads;

/** Stand-in for Unity Ads 3, an ad service that is not rebuilt here: the callbacks of the SDK. */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
