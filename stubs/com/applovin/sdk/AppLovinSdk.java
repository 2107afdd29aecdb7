// Stand-in for the AppLovin MAX SDK, whose ad service can't be reached here.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One SDK for each app: it counts as started once initializeSdk has reported back on the main
 * looper.
 */
public class AppLovinSdk {

    private static final Map<Context, AppLovinSdk> INSTANCES = new WeakHashMap<>();

    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCES.computeIfAbsent(context.getApplicationContext(), app -> new AppLovinSdk());
    }

    /**
     * Always reports success on the next main-looper turn and fetches no configuration, unlike the
     * real SDK, which contacts its servers.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            sdk.initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() {
        return initialized;
    }
}
