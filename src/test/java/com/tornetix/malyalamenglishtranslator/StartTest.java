/*
 * Checks the start path: the app object is MyApplication, the manifest's launcher intent opens
 * MainActivity, and each of its buttons starts the expected screen.
 */
package com.tornetix.malyalamenglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreenWhoseButtonsOpenEachScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // Resolved from the manifest's launcher entry, so a changed launcher activity fails here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        int[] buttons = {R.id.btn_history, R.id.btn_favorite, R.id.btn_setting};
        Class<?>[] screens = {HistoryActivity.class, FavoriteActivity.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Started intents are taken in order, one per click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each started intent is also used to set up its screen, so a screen that fails to
            // start fails the test.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), started).setup();
        }
    }
}
