package com.google.android.vending.licensing;

/**
 * Stand-in for the licence check's obfuscator (the licence service can't be had here). The
 * licence server's stand-in always refuses, so nothing is ever stored through it.
 */
public class AESObfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
