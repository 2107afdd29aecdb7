// Stand-in for the AppLovin MAX SDK, whose ad service can't be reached here.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Loads a native ad, a plain view, once the SDK has started and the ad unit id is not empty; the
 * listener hears of it on the main looper. Destroying an ad or the loader is logged under the tag
 * AppLovinSdk; a destroyed loader loads no more.
 */
public class MaxNativeAdLoader {

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches nothing, unlike the real loader: success rests only on a started SDK and a non-empty
     * id.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (AppLovinSdk.getInstance(context).isInitialized() && !adUnitId.isEmpty()) {
                listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd() { });
            } else {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError() { });
            }
        });
    }

    /**
     * Only logs; the real loader frees the given ad.
     */
    public void destroy(MaxAd ad) {
        Log.i("AppLovinSdk", "MaxNativeAdLoader destroyed an ad: " + adUnitId);
    }

    public void destroy() {
        listener = null;
        Log.i("AppLovinSdk", "MaxNativeAdLoader destroyed: " + adUnitId);
    }
}
