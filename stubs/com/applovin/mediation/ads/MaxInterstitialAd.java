// Stand-in for the AppLovin MAX SDK, whose ad service can't be reached here.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public void showAd() {
        show();
    }
}
