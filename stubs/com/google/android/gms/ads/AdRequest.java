package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request type (the ad service can't be had here). The app builds one
 * and sends no request with it.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
