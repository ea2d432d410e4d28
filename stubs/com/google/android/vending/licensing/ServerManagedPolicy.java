package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence check's server-managed policy (the licence service can't be had here).
 * The licence server's stand-in always refuses, so there is no answer for it to keep.
 */
public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
