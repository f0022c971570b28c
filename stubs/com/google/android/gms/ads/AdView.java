/*
 * Stand-in for the ad service's banner view (stubs/, see README): no ad server is reached here,
 * so the banner stays an empty view.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores the ID, which the library's view keeps for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No ad server is reached, so nothing loads. */
    public void loadAd(AdRequest request) {
    }

    /** Nothing was loaded, so there is nothing to release. */
    public void destroy() {
    }
}
