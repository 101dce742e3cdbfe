package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Unity Ads 3, an ad service that is not rebuilt here. Its game serves every
 * placement: once initialized with a non-empty game id, each placement that isReady was asked
 * about is reported ready. Callbacks come later on the main thread.
 */
public class UnityAds {
    public enum UnityAdsError {
        INVALID_ARGUMENT
    }

    public enum FinishState {
        ERROR, COMPLETED
    }

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    public static synchronized void initialize(Activity activity, String gameId,
                                               IUnityAdsListener unityListener, boolean testMode) {
        listener = unityListener;
        post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Empty game id");
                return;
            }
            for (String placement : asked.toArray(new String[0])) {
                ready.add(placement);
                listener.onUnityAdsReady(placement);
            }
        });
    }

    public static synchronized boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static synchronized void show(Activity activity, String placementId) {
        final boolean shown = ready.contains(placementId);
        post(() -> {
            if (shown) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            } else {
                listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            }
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
