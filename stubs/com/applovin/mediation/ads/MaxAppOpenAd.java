// Stand-in for the AppLovin MAX SDK, whose ad service can't be reached here.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends FullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }

    /**
     * Ignores placement, which the real SDK records with the ad.
     */
    public void showAd(String placement) {
        show();
    }
}
