/*
 * Stand-in for the ad service's full-screen ad (stubs/, see README): no ad server is reached
 * here, so no ad ever loads, isLoaded() is false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Ignores the ID, which the library keeps for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
