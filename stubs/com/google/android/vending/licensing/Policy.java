package com.google.android.vending.licensing;

/**
 * Stand-in for the licence check's policy type (the licence service can't be had here): the
 * answers that a check gives to LicenseCheckerCallback.
 */
public interface Policy {

    int LICENSED = 0x0100;

    int NOT_LICENSED = 0x0231;

    /** A passing fault, such as no network: the caller may ask again later. */
    int RETRY = 0x0123;
}
