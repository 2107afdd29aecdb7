// Stand-in for the Unity Ads SDK, which is not served here and whose ad service can't be reached.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * A placement loads once the SDK is initialized and the device is online, and a loaded placement
 * can be shown once, in the app that initialized the SDK, from an activity that is not finishing.
 * Listeners hear of each on the main looper; each show is logged under the tag UnityAds.
 */
public class UnityAds {

    public enum UnityAdsInitializationError { }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static Context context;
    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();

    /**
     * The gameId and testMode are ignored and initialization always succeeds, unlike the real SDK,
     * which can report failure.
     */
    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        UnityAds.context = context.getApplicationContext();
        post(() -> {
            initialized = true;
            listener.onInitializationComplete();
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
                return;
            }
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "offline");
            } else {
                loadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
                            IUnityAdsShowListener listener) {
        boolean loaded = loadedPlacements.remove(placementId) && activity.getApplicationContext() == context
                && !activity.isFinishing();
        post(() -> {
            if (!loaded) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not loaded, or the activity is finishing");
                return;
            }
            // No ad is displayed, only logged, and completion follows at once; the real SDK plays
            // a full-screen ad first.
            Log.i("UnityAds", "shown: " + placementId);
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
