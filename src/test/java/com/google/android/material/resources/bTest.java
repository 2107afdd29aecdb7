package com.google.android.material.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;

import com.tornetix.malyalamenglishtranslator.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The theme attribute helpers against the app's own theme.
 */
@RunWith(RobolectricTestRunner.class)
public class bTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final int booleanAttr = androidx.appcompat.R.attr.windowActionBar;
    private final int intAttr = android.R.attr.scrollbarFadeDuration;
    private final int missingAttr = androidx.appcompat.R.attr.srcCompat;

    @Test
    public void attributesTheThemeSetsAreReadOnlyWithTheirOwnType() {
        assertTrue(b.b(activity, booleanAttr, false));
        assertEquals(250, b.c(activity, intAttr, -1));
        assertEquals(250, b.d(activity, intAttr, "Component"));
        // A value of another type gives the default.
        assertEquals(-1, b.c(activity, booleanAttr, -1));
        assertTrue(b.b(activity, intAttr, true));
    }

    @Test
    public void aMissingAttributeGivesNullOrTheDefaultOrAnErrorNamingTheComponent() {
        assertNull(b.a(activity, missingAttr));
        assertTrue(b.b(activity, missingAttr, true));
        assertEquals(7, b.c(activity, missingAttr, 7));
        assertError(() -> b.d(activity, missingAttr, "MyComponent"), "MyComponent");
        View view = new View(activity);
        assertError(() -> b.f(view, missingAttr), "android.view.View");
    }

    private void assertError(Runnable call, String component) {
        try {
            call.run();
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(component + " requires a value for the "));
            assertTrue(e.getMessage(), e.getMessage().contains("attr/srcCompat"));
        }
    }
}
