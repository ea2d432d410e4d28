package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Stand-in for the IronSource mediation SDK; the ad service can't be had here. A load makes an
 * interstitial ready at once, rewarded videos are available once init names that unit, and each
 * show plays through the listener's callbacks later on the main thread, never inside the show
 * call. A show with nothing ready reports a show failure. A rewarded video rewards its viewer
 * unless a test's own call to closeRewardedVideosEarly says the viewer closes it before the end,
 * and an interstitial show fails when a test's own call to failInterstitialShows says so.
 */
public final class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    private static boolean closeEarly;
    private static boolean failShows;

    private IronSource() {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** Starts a new session: nothing is loaded yet, and viewers watch videos to the end. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i("IronSource", "init " + appKey);
        interstitialReady = false;
        rewardedVideoAvailable = false;
        closeEarly = false;
        failShows = false;
        for (AD_UNIT adUnit : adUnits) {
            if (adUnit == AD_UNIT.REWARDED_VIDEO) {
                rewardedVideoAvailable = true;
                later(() -> rewardedVideoListener.onRewardedVideoAvailabilityChanged(true));
            }
        }
    }

    /** Only a test calls this: the viewer closes each rewarded video before it rewards. */
    public static void closeRewardedVideosEarly(boolean early) {
        closeEarly = early;
    }

    /** Only a test calls this: each interstitial show fails, even with one ready. */
    public static void failInterstitialShows(boolean fail) {
        failShows = fail;
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "onPause");
    }

    public static void loadInterstitial() {
        // Never fails here: the SDK can answer a load with onInterstitialAdLoadFailed, which this
        // stub never calls.
        if (!interstitialReady) {
            interstitialReady = true;
            later(() -> interstitialListener.onInterstitialAdReady());
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        showInterstitial("DefaultInterstitial");
    }

    public static void showInterstitial(String placementName) {
        Log.i("IronSource", "showInterstitial " + placementName);
        if (!interstitialReady || failShows) {
            later(() -> interstitialListener.onInterstitialAdShowFailed(
                    new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show")));
            return;
        }
        interstitialReady = false;
        later(() -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        Log.i("IronSource", "showRewardedVideo " + placementName);
        if (!rewardedVideoAvailable) {
            later(() -> rewardedVideoListener.onRewardedVideoAdShowFailed(
                    new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show")));
            return;
        }
        final boolean early = closeEarly;
        later(() -> {
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onRewardedVideoAdStarted();
            if (!early) {
                rewardedVideoListener.onRewardedVideoAdEnded();
                rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName));
            }
            rewardedVideoListener.onRewardedVideoAdClosed();
        });
    }

    private static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
