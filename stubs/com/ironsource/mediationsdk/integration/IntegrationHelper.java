package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the IronSource SDK's integration check (the ad service can't be had here): there
 * are no adapters to check, so it only writes to the log.
 */
public final class IntegrationHelper {

    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
        Log.i("IronSource", "validateIntegration " + activity.getPackageName());
    }
}
