/*
 * Follows the app-open ad only through AppLovinSdk log lines. Starting the process lifecycle loads
 * one ad. The first activity start shows it and loads another, and coming back from the background
 * shows one again.
 */
package com.tornetix.malyalamenglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The only test that starts the process lifecycle provider, as the host would: the process
 * lifecycle is one for the whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /**
     * Counts exact matches only, so lines for other ad units are ignored.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag("AppLovinSdk").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void theAppComingToTheForegroundShowsTheReadyAppOpenAdAndLoadsTheNext() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Ad loads and shows are posted to the main looper, so the looper is run before counting.
        ShadowLooper.idleMainLooper();
        String shown = "MaxAppOpenAd shown: " + AdUnitIds.appOpenAdUnitId;
        String loaded = "MaxAppOpenAd loaded: " + AdUnitIds.appOpenAdUnitId;
        assertEquals(1, logged(loaded));
        assertEquals(0, logged(shown));

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // App-open managers of earlier tests' apps still observe the process: count with >.
        long shownOnStart = logged(shown);
        assertTrue(shownOnStart > 0);
        assertTrue(logged(loaded) > 1);

        screen.pause().stop();
        // ProcessLifecycleOwner reports the stop only after a short delay once the last activity
        // stops, so the clock moves one second before restarting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.start();
        ShadowLooper.idleMainLooper();
        assertTrue(logged(shown) > shownOnStart);
    }
}
