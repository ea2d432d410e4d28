package com.google.android.gms.ads.reward;

/**
 * Stand-in for the AdMob reward type (the ad service can't be had here).
 */
public interface RewardItem {
}
