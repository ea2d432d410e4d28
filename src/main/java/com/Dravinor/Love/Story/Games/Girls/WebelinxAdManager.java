/*
 * Wraps the IronSource SDK in one shared ad manager that shows interstitials and rewarded videos
 * and reports their outcome to a single AdManagerListener. The first constructor call stores
 * itself in the static instance, registers inner listener objects with IronSource and initializes
 * it with the app key; later constructions return early. Interstitials shown through showAd are
 * throttled per index by counters compared against the fireRate string array, while showStartAd
 * and showBackToAppAd show whenever an ad is loaded and otherwise request a load. The flags start
 * and interstitialIsShow are set when showing and cleared by the interstitial close and
 * show-failure callbacks.
 */
package com.Dravinor.Love.Story.Games.Girls;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class WebelinxAdManager {
    //ironsource
    private IronSourceInterstitial mInterstitialListener;
    private IronSourceRewardedVideo mRewardedVideoListener;

    /**
     * Set by the first constructor that runs and cleared by exitApp; getInstance returns it, so
     * callers should go through it rather than keep the object they constructed.
     */
    public static WebelinxAdManager instance;

    AdRequest adRequest;
    private AdManagerListener adManagerListener;
    boolean homeScreenHasNative = false;
    /**
     * Per-index thresholds read from the fireRate resource, each parsed with Integer.parseInt when
     * showAd checks it, so every entry must be a decimal integer.
     */
    String[] fireRates;
    /**
     * Per-index call counts, allocated only in loadAds; it stays null until initAllAds has run.
     */
    int[] fireRateCounter;
    boolean startedLoading = false;
    /**
     * Suppresses counting in showAd while an interstitial shown from it is expected on screen.
     */
    boolean interstitialIsShow = false;
    boolean isAllAdsInit = false;
    /**
     * Marks that the interstitial on screen came from showStartAd, so the close callback reports
     * StartAd.
     */
    private boolean start = false;
    Context mContext;

    public static boolean inApp = false;

    /**
     * Returns at once if an instance already exists, leaving this object with null fields. Only
     * the application context is stored, so the manager does not keep the Activity alive.
     */
    public WebelinxAdManager(Activity activityContext) {
        if (instance != null) return;

        adRequest = new AdRequest.Builder().build();
        instance = this;
        mContext = activityContext.getApplicationContext();
        homeScreenHasNative = false;
        fireRates = mContext.getResources().getStringArray(R.array.fireRate);

        inApp = true;
        // Runs before IronSource.init, so the interstitial load in loadAds is requested before the
        // SDK has its app key.
        initAllAds();

        //configure  IronSource
        mRewardedVideoListener = new IronSourceRewardedVideo();
        mInterstitialListener = new IronSourceInterstitial();

        IronSource.setRewardedVideoListener(mRewardedVideoListener);
        IronSource.setInterstitialListener(mInterstitialListener);

        IronSource.init(activityContext, mContext.getResources().getString(R.string.appKey), IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.REWARDED_VIDEO);
        IntegrationHelper.validateIntegration(activityContext);
    }

    /**
     * Unlike the other constructor, does not call initAllAds, so isAllAdsInit stays false and
     * fireRateCounter stays null until the first showAd call.
     */
    public WebelinxAdManager(Activity activityContext, boolean hasNative) {
        if (instance != null) return;

        adRequest = new AdRequest.Builder().build();
        instance = this;
        mContext = activityContext.getApplicationContext();
        homeScreenHasNative = hasNative;
        fireRates = mContext.getResources().getStringArray(R.array.fireRate);

        inApp = true;


        //configure  IronSource
        mRewardedVideoListener = new IronSourceRewardedVideo();
        mInterstitialListener = new IronSourceInterstitial();

        IronSource.setRewardedVideoListener(mRewardedVideoListener);
        IronSource.setInterstitialListener(mInterstitialListener);

        IronSource.init(activityContext, mContext.getResources().getString(R.string.appKey), IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.REWARDED_VIDEO);
        IntegrationHelper.validateIntegration(activityContext);

    }

    public void setAdManagerListener(AdManagerListener adManagerListener) {
        this.adManagerListener = adManagerListener;
    }

    public static WebelinxAdManager getInstance() {
        return instance;
    }

    public void loadBackToAppAd() {
        IronSource.loadInterstitial();
    }

    /**
     * Returns false when inApp is false or no interstitial is loaded; in the second case it also
     * requests a load so a later call can succeed.
     */
    public boolean showBackToAppAd() {
        if (inApp) {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
                return true;
            } else loadBackToAppAd();
        }
        return false;
    }

    /**
     * Only the first call flips isAllAdsInit, but loadAds runs on every call, which also resets
     * every counter to zero.
     */
    void initAllAds() {
        if (!isAllAdsInit) {
            isAllAdsInit = true;
        }
        loadAds();
    }

    void loadAds() {
        IronSource.loadInterstitial();
        // One counter per fireRate entry, so the indexes accepted by showAd match the resource
        // array.
        fireRateCounter = new int[mContext.getResources().getStringArray(R.array.fireRate).length];
        for (int i = 0; i < mContext.getResources().getStringArray(R.array.fireRate).length; i++) {
            fireRateCounter[i] = 0;
        }
    }

    public boolean showStartAd() {
        if (inApp) {
            if (isStartAdReady()) {
                // Set before showing because onInterstitialAdClosed reads it to decide whether to
                // report StartAd.
                start = true;
                IronSource.showInterstitial(mContext.getResources().getString(R.string.startAM));
                return true;
            }
        }
        return false;
    }

    /**
     * Has a side effect: when nothing is loaded it requests an interstitial and returns false.
     */
    public boolean isStartAdReady() {
        if (IronSource.isInterstitialReady()) return true;
        else {
            IronSource.loadInterstitial();
        }
        return false;
    }

    /**
     * uniqueAdName does not affect the result; every name shares the single IronSource
     * interstitial state.
     */
    public boolean isAdReady(String uniqueAdName) {
        if (IronSource.isInterstitialReady()) return true;
        else {
            IronSource.loadInterstitial();
        }
        return false;
    }

    /**
     * ad must be a decimal index into fireRates; otherwise parseInt throws NumberFormatException
     * or indexing throws ArrayIndexOutOfBoundsException. If ads were not initialized, the call
     * only runs initAllAds and returns false without counting.
     */
    public boolean showAd(String ad) {
        if (inApp) {
            if (isAllAdsInit) {
                // While an interstitial is on screen, calls are not counted. The flag is cleared
                // when the ad closes or fails to show.
                if (!interstitialIsShow) {
                    int fireRateIndex = Integer.parseInt(ad);
                    fireRateCounter[fireRateIndex]++;
                    // With a fireRate entry of "3", calls one and two raise the counter to 1 and 2
                    // and return false; the third reaches 3, resets it to 0 and shows if ready.
                    // The count resets even when no ad is ready, so a full cycle of calls is
                    // needed before the next attempt.
                    if (Integer.parseInt(fireRates[fireRateIndex]) == fireRateCounter[fireRateIndex]) {
                        fireRateCounter[fireRateIndex] = 0;
                        if (IronSource.isInterstitialReady()) {
                            interstitialIsShow = true;
                            // The placement passed is the resource name of R.string.AdMobAppID,
                            // not its string value.
                            IronSource.showInterstitial(mContext.getResources().getResourceName(R.string.AdMobAppID));
                            return true;
                        } else if (!startedLoading) startedLoading = true;
                    }
                }
            } else initAllAds();
        }
        return false;
    }

    /**
     * Every placement shares one IronSource rewarded-video state, so placementId does not change the
     * result.
     */
    public boolean isUnityAdReady(String placementId) {
        return IronSource.isRewardedVideoAvailable();
    }


    /**
     * Shows with the resource name of R.string.exitUnity as the placement; returns false without
     * requesting a load when no video is available.
     */
    public boolean showUnityAd() {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo(mContext.getResources().getResourceName(R.string.exitUnity));
            return true;
        }
        return false;
    }

    public boolean showUnityAdReward() {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo(mContext.getResources().getResourceName(R.string.RewardVideo));
            return true;
        }
        return false;
    }

    /**
     * Clearing instance lets the next constructor call run the full setup again.
     */
    public void exitApp() {
        instance = null;
    }

    public interface AdManagerListener {
        void onNativeClicked();

        void onBannerClicked();

        void onInterstitialShow(String campaign);

        void onInterstitialClose(String campaign);
    }

    /**
     * The reward flag makes each video report only one outcome: the rewarded callback reports
     * RewardVideo, and a close without a reward reports DefaultVideo.
     */
    private class IronSourceRewardedVideo implements RewardedVideoListener {
        boolean reward = false;

        @Override
        public void onRewardedVideoAdOpened() {
            //If it will be called Ad is visible
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (!reward) {
                 if (adManagerListener != null){
                     adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.DefaultVideo));
                 }
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean b) {
            //The event will come with boolean indicating if the ads is available or not
        }

        @Override
        public void onRewardedVideoAdStarted() {
            // Resets the flag at the start of each video, so a reward from an earlier video does
            // not suppress this one's close notification.
            reward = false;
        }

        @Override
        public void onRewardedVideoAdEnded() {
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            reward = true;

            if (adManagerListener != null){
                adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.RewardVideo));
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
        }
    }

    private class IronSourceInterstitial implements InterstitialListener {
        @Override
        public void onInterstitialAdReady() {
            //invoked when the interstitial ad was loaded successfully.
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            //invoked when the interstitial ad failed to load.
        }

        @Override
        public void onInterstitialAdOpened() {
            //invoked when the Interstitial Ad Unit has opened.
        }

        /**
         * Clears both flags and requests the next interstitial, so readiness checks can succeed
         * again once it loads.
         */
        @Override
        public void onInterstitialAdClosed() {
            //invoked when the Interstitial is Closed.
            if (start) {
                if (adManagerListener != null){
                    adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.StartAd));
                }
                start = false;
            }
            interstitialIsShow = false;
            //preloading of a new ad
            IronSource.loadInterstitial();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            //invoked when the interstitial ad was shown successfully.
        }

        /**
         * Clears the flags so showAd resumes counting, but requests no new load here.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            //invoked when the ad fails to show.
            start = false;
            interstitialIsShow = false;
        }

        @Override
        public void onInterstitialAdClicked() {
            //invoked when the end user clicked on the interstitial ad
        }
    }

    /**
     * Follows the same reward-flag scheme as the IronSource rewarded listener, reporting
     * RewardVideo on reward and DefaultVideo on a close without one.
     */
    private class AdMobRewardedVideoListener implements RewardedVideoAdListener {
        boolean reward = false;

        @Override
        public void onRewardedVideoStarted() {
            reward = false;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (!reward) {
                if (adManagerListener != null)
                    adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.DefaultVideo));
            }

        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            reward = true;
            if (adManagerListener != null)
                adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.RewardVideo));
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            Log.v("Admob: ", "Rewarded video failed with error: " + i);

            CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000 * 30) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                }
            };
            countDownTimer.start();
        }

        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

    }

    /**
     * Maps placement ids, compared without case, to campaign names passed to the listener; the
     * DefaultVideo placement is reported under ExitAd.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.v("UNITY_ADS", "Ready");
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            if (adManagerListener != null) {
                if (placementId.equalsIgnoreCase(mContext.getResources().getString(R.string.InterstitialPlacement)))
                    adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.InterstitialPlacement));
                if (placementId.equalsIgnoreCase(mContext.getResources().getString(R.string.DefaultVideo)))
                    adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.ExitAd));
                if (placementId.equalsIgnoreCase(mContext.getResources().getString(R.string.RewardVideo)))
                    adManagerListener.onInterstitialShow(mContext.getResources().getString(R.string.RewardVideo));
            }

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            if (adManagerListener != null) {
                // Finishing the interstitial placement also clears interstitialIsShow, which
                // re-enables counting in showAd.
                if (placementId.equalsIgnoreCase(mContext.getResources().getString(R.string.InterstitialPlacement))) {
                    Log.v("UNITY_ADS", "Finish " + "InterstitialPlacement");
                    adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.InterstitialPlacement));
                    interstitialIsShow = false;
                }
                if (placementId.equalsIgnoreCase(mContext.getResources().getString(R.string.DefaultVideo))) {
                    Log.v("UNITY_ADS", "Finish " + "DefaultVideo");
                    adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.ExitAd));
                }
                if (placementId.equalsIgnoreCase(mContext.getResources().getString(R.string.RewardVideo))) {
                    Log.v("UNITY_ADS", "Finish " + "RewardedVideo");
                    // Only a COMPLETED finish reports RewardVideo; a skipped or failed finish
                    // reports ExitAd, so the listener can tell whether to grant the reward.
                    if (finishState == UnityAds.FinishState.COMPLETED)
                        adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.RewardVideo));
                    else
                        adManagerListener.onInterstitialClose(mContext.getResources().getString(R.string.ExitAd));
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }


    }

}
