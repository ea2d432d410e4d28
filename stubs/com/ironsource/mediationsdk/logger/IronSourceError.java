package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the IronSource SDK's error type (the ad service can't be had here).
 */
public class IronSourceError {

    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
