package com.google.android.vending.licensing;

/**
 * Stand-in for the licence check's callback type (the licence service can't be had here).
 */
public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
