package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the IronSource SDK's placement type (the ad service can't be had here).
 */
public class Placement {

    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return placementName;
    }
}
