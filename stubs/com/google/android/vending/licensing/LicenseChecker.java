package com.google.android.vending.licensing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the licence check. The licence server can't be had here, and its stand-in always
 * refuses: every check answers dontAllow with NOT_LICENSED. No key, setting or policy passes it.
 */
public class LicenseChecker {

    private final String packageName;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        packageName = context.getPackageName();
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        Log.i("LicenseChecker", "checkAccess: not licensed");
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    /** Opens the app's store page, where the user can get a licence. */
    public void followLastLicensingUrl(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Empty here; the library's LicenseChecker unbinds from the licensing service.
     */
    public void onDestroy() {
    }
}
