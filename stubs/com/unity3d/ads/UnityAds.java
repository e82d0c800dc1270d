/*
 * Stand-in for Unity Ads (an ad service, not rebuilt here): start-up, load and show, answering on the
 * main looper from the ids given. A game id is digits; start-up with any other fails. The legacy
 * path readies, once started, each non-empty placement that isReady was asked about; the current
 * one readies the placement that load names. Showing a ready placement completes it at once; on the
 * legacy path the placement is cached again 30 seconds later and the listener hears it is ready.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static final Set<String> askedPlacements = new HashSet<>();
    private static final Set<String> readyPlacements = new HashSet<>();
    private static String gameId;
    private static IUnityAdsListener legacyListener;

    private static boolean isGameId(String id) {
        return id != null && id.matches("\\d+");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        legacyListener = listener;
        post(() -> {
            if (!isGameId(gameId)) {
                listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Invalid game id " + gameId);
                return;
            }
            UnityAds.gameId = gameId;
            for (String placementId : new HashSet<>(askedPlacements)) {
                readyPlacements.add(placementId);
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        if (placementId != null && !placementId.isEmpty()) askedPlacements.add(placementId);
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (legacyListener == null) return;
        if (!readyPlacements.remove(placementId)) {
            legacyListener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            return;
        }
        legacyListener.onUnityAdsStart(placementId);
        legacyListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            readyPlacements.add(placementId);
            legacyListener.onUnityAdsReady(placementId);
        }, 30000);
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        post(() -> {
            if (isGameId(gameId)) {
                UnityAds.gameId = gameId;
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Invalid game id " + gameId);
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (gameId == null) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Not initialized");
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "No placement id");
            } else {
                readyPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (!readyPlacements.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
            return;
        }
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
