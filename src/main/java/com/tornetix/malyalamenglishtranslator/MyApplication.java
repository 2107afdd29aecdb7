/*
 * Application class that sets up multidex and starts the AppLovin SDK once per process, before any
 * activity runs, then creates the app-open ad manager.
 */
package com.tornetix.malyalamenglishtranslator;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class MyApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        android.support.multidex.MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // The initialization callback is empty; ad loads in the activities are not held back until
        // it fires.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
        // No field keeps the manager; the process lifecycle holds it as an observer.
        new AppOpenManager(this);
    }
}
