/*
 * Drives SettingActivity under Robolectric. The text size row opens a single-choice dialog whose
 * checked item must match the size shown. A picked size is saved and reused by the History rows
 * and by reopened Settings screens. Back closes the screen, and destroying it logs the release of
 * the native ad.
 */
package com.tornetix.malyalamenglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String shownSize(SettingActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_textsize)).getText().toString();
    }

    /**
     * Opens the size dialog and asserts that its checked item's text equals checkedSize, so the
     * dialog starts from the saved size.
     */
    private static AlertDialog openSizeDialog(SettingActivity activity, int checkedSize) {
        activity.findViewById(R.id.ll_textsize).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView sizes = dialog.getListView();
        assertEquals("" + checkedSize, sizes.getAdapter().getItem(sizes.getCheckedItemPosition()));
        return dialog;
    }

    @Test
    public void aPickedTextSizeIsSavedShownAndUsedByTheListRows() {
        SettingActivity activity = open();
        // 16 is the size shown when nothing is saved yet.
        assertEquals("16", shownSize(activity));
        FrameLayout ads = activity.findViewById(R.id.adView_container);
        assertTrue(ads.getChildAt(0) instanceof MaxNativeAdView);

        // Index 3 of the size list is 24, as the next assertion shows; clicking the item both
        // saves the size and shows it.
        shadowOf(openSizeDialog(activity, 16)).clickOnItem(3);
        assertEquals("24", shownSize(activity));

        // A type 1 row gives History one row whose text size can be measured.
        new HistoryDatabase(activity).insertHistory("apple", "aappil", "English", "Malayalam", 1L, 1);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list_history);
        TextView input = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_input_text);
        float scaledDensity = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        // getTextSize is in pixels, so 24 sp is 24 times scaledDensity.
        assertEquals(24 * scaledDensity, input.getTextSize(), 0.01);

        SettingActivity reopened = open();
        assertEquals("24", shownSize(reopened));
        // The negative button must keep the saved 24, both on this screen and on a newly opened
        // one.
        openSizeDialog(reopened, 24).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("24", shownSize(reopened));
        assertEquals("24", shownSize(open()));
    }

    @Test
    public void backClosesTheScreenAndLeavingItDestroysItsNativeAd() {
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        screen.get().findViewById(R.id.img_back).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Destroying the screen must log, exactly once each, the release of its ad and of its
        // loader for the native ad unit.
        for (String destroyed : new String[] {"MaxNativeAdLoader destroyed an ad: ", "MaxNativeAdLoader destroyed: "}) {
            assertEquals(1, ShadowLog.getLogsForTag("AppLovinSdk").stream()
                    .filter(log -> log.msg.equals(destroyed + AdUnitIds.nativeAdUnitId)).count());
        }
    }
}
