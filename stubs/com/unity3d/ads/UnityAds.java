package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads service (it can't be had here): only the types that the app names.
 */
public final class UnityAds {

    private UnityAds() {
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        INTERNAL_ERROR
    }
}
