// Stand-in for the AppLovin MAX SDK, whose ad service can't be reached here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * What the full-screen ads share: a load succeeds once the SDK has started and the ad unit id is
 * not empty; the ad is ready from its load until it is shown, which needs an activity that is not
 * finishing. Once destroyed, the ad loads no more. The listener hears of each on the main looper,
 * and each load and show is logged under the tag AppLovinSdk.
 */
abstract class FullscreenAd {

    private final String adUnitId;
    private final Context context;
    private MaxAdListener listener;
    private MaxAd loadedAd;

    FullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            // Loads succeed with no network request here, unlike the real SDK, which fetches ads
            // from its ad service.
            if (AppLovinSdk.getInstance(context).isInitialized() && !adUnitId.isEmpty()) {
                loadedAd = new MaxAd() { };
                log("loaded");
                listener.onAdLoaded(loadedAd);
            } else {
                log("failed to load");
                listener.onAdLoadFailed(adUnitId, new MaxError() { });
            }
        });
    }

    public void destroy() {
        listener = null;
        loadedAd = null;
    }

    void show() {
        boolean finishing = context instanceof Activity && ((Activity) context).isFinishing();
        MaxAd ad = finishing ? null : loadedAd;
        loadedAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(null, new MaxError() { });
                return;
            }
            log("shown");
            // Hidden follows shown at once with nothing drawn; in the real SDK, hidden comes when
            // the user closes the ad.
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    private void log(String what) {
        Log.i("AppLovinSdk", getClass().getSimpleName() + " " + what + ": " + adUnitId);
    }
}
