/*
 * Checks the helpers under Robolectric against a fully set-up MainActivity, so lookups use the
 * app's theme. Three attributes drive the cases: a boolean the theme sets true, an integer it sets
 * to 250, and one it leaves undefined.
 */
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
public class MaterialAttributesTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final int booleanAttr = androidx.appcompat.R.attr.windowActionBar;
    private final int intAttr = android.R.attr.scrollbarFadeDuration;
    /**
     * The undefined-attribute case relies on the app theme not setting this attribute.
     */
    private final int missingAttr = androidx.appcompat.R.attr.srcCompat;

    @Test
    public void attributesTheThemeSetsAreReadOnlyWithTheirOwnType() {
        assertTrue(MaterialAttributes.resolveBoolean(activity, booleanAttr, false));
        assertEquals(250, MaterialAttributes.resolveInteger(activity, intAttr, -1));
        assertEquals(250, MaterialAttributes.resolveOrThrow(activity, intAttr, "Component"));
        // A value of another type gives the default.
        assertEquals(-1, MaterialAttributes.resolveInteger(activity, booleanAttr, -1));
        assertTrue(MaterialAttributes.resolveBoolean(activity, intAttr, true));
    }

    @Test
    public void aMissingAttributeGivesNullOrTheDefaultOrAnErrorNamingTheComponent() {
        assertNull(MaterialAttributes.resolve(activity, missingAttr));
        assertTrue(MaterialAttributes.resolveBoolean(activity, missingAttr, true));
        assertEquals(7, MaterialAttributes.resolveInteger(activity, missingAttr, 7));
        assertError(() -> MaterialAttributes.resolveOrThrow(activity, missingAttr, "MyComponent"), "MyComponent");
        View view = new View(activity);
        // A plain View's canonical class name, android.view.View, labels the message.
        assertError(() -> MaterialAttributes.resolveTypedValueOrThrow(view, missingAttr), "android.view.View");
    }

    private void assertError(Runnable call, String component) {
        try {
            call.run();
            // fail throws AssertionError, which the catch does not take, so a call that returns
            // normally fails the test.
            fail();
        } catch (IllegalArgumentException e) {
            // The message must start with the component and then name the undefined attribute.
            assertTrue(e.getMessage(), e.getMessage().startsWith(component + " requires a value for the "));
            assertTrue(e.getMessage(), e.getMessage().contains("attr/srcCompat"));
        }
    }
}
