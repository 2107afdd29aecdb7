/*
 * Shows an AppLovin MAX app-open ad each time the app process comes back to the foreground. The
 * constructor registers with the process lifecycle, creates the ad and starts the first load. Each
 * ON_START shows the ad if it is ready, or requests one otherwise. The listener requests a fresh
 * ad after a failed load and after a shown ad is closed, so a new ad is being fetched for the next
 * start.
 */
package com.tornetix.malyalamenglishtranslator;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class AppOpenManager implements LifecycleObserver,MaxAdListener {


    private final MaxAppOpenAd appOpenAd;

    private final Context context;

    public AppOpenManager(Context context) {
        // Observing ProcessLifecycleOwner rather than an activity means ON_START fires when the
        // app as a whole becomes visible, not on every switch between its activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);


        // Create the app open ad and set this class as the ad listener
        this.context = context;
        appOpenAd = new MaxAppOpenAd(AdUnitIds.appOpenAdUnitId,context);
        appOpenAd.setListener(this);

        // Load an ad
        appOpenAd.loadAd();

    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfReady();
    }

    private void showAdIfReady() {

        // Show the ad once the SDK is ready, otherwise request a new one

        if (appOpenAd == null) return;
        // Until the AppLovin SDK reports it is initialised, a start neither shows nor loads
        // anything; that chance is simply skipped.
        if (!AppLovinSdk.getInstance(context).isInitialized()) return;
        if (appOpenAd.isReady()) {
            appOpenAd.showAd(AdUnitIds.appOpenAdUnitId);
        } else {
            appOpenAd.loadAd();
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
       appOpenAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
     appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }


}
