/*
 * Runs every test twice through the parameterized runner, once per list screen. Each run has that
 * screen's activity class, its stored row type and the ids of its list, search view, header icon,
 * title and counter. Before each test five rows are stored: four of the screen's type with
 * distinct creation times and one of the other type, so each check also shows that the other type
 * stays out. Results are read from the ListView's adapter, the counter text, the database and the
 * AppLovinSdk and UnityAds log lines.
 */
package com.tornetix.malyalamenglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * History (type 1 rows) and Favorites (type 2 rows): the same behaviour on each screen's own code.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Each array matches the constructor's parameters in order, and its first element names the
     * run.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                new Object[] {HistoryActivity.class, 1, R.id.list_history, R.id.sv_search,
                        R.id.img_history, R.id.txt_history, R.id.txt_history_counter},
                new Object[] {FavoriteActivity.class, 2, R.id.list_favorite, R.id.sv_search_favorite,
                        R.id.img_favorite, R.id.txt_favorite, R.id.txt_favorite_counter});
    }

    private final Class<? extends Activity> screen;
    private final int type;
    private final int listId, searchId, iconId, titleId, counterId;
    private HistoryDatabase database;

    public ListScreensTest(Class<? extends Activity> screen, int type, int listId, int searchId,
                           int iconId, int titleId, int counterId) {
        this.screen = screen;
        this.type = type;
        this.listId = listId;
        this.searchId = searchId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.counterId = counterId;
    }

    @Before
    public void storeRows() {
        database = new HistoryDatabase(RuntimeEnvironment.getApplication());
        // By their last three digits, the creation times order the rows as berry (100), apple
        // (200), kiwi (250) and cherry (300), so newest first is cherry, kiwi, apple, berry.
        database.insertHistory("apple", "aappil", "English", "Malayalam", 1700000000200L, type);
        database.insertHistory("berry", "beri", "English", "Malayalam", 1700000000100L, type);
        database.insertHistory("cherry", "cheri", "English", "Malayalam", 1700000000300L, type);
        database.insertHistory("kiwi", "kivi", "English", "Malayalam", 1700000000250L, type);
        // The other screen's row: newest, and matching every search below.
        database.insertHistory("melon err", "melan", "English", "Malayalam", 1700000000400L, 3 - type);
    }

    private Activity open() {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private List<String> listed(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((HistoryItem) adapter.getItem(i)).getInputText());
        }
        return texts;
    }

    private String counter(Activity activity) {
        return ((TextView) activity.findViewById(counterId)).getText().toString();
    }

    /**
     * Reads the database directly with an empty filter, newest first, to check stored rows apart
     * from what the screen shows; type 1 comes from queryHistory and type 2 from querySavedItems.
     */
    private List<String> stored(int rowType) {
        return listed(rowType == 1 ? database.queryHistory("", "created_date", "DESC")
                : database.querySavedItems("", "created_date", "DESC"));
    }

    /**
     * Reduces items to their input texts, so whole orders compare with one assertEquals.
     */
    private static List<String> listed(List<HistoryItem> items) {
        List<String> texts = new ArrayList<>();
        items.forEach(item -> texts.add(item.getInputText()));
        return texts;
    }

    @Test
    public void listsOwnRowsNewestFirstWithCounterAndNativeAd() {
        Activity activity = open();
        assertEquals(Arrays.asList("cherry", "kiwi", "apple", "berry"), listed(activity));
        assertEquals("4 items", counter(activity));

        ListView list = activity.findViewById(listId);
        // Position 2 of the newest-first list is apple, so this row shows apple's three texts.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("apple", ((TextView) row.findViewById(R.id.txt_input_text)).getText().toString());
        assertEquals("aappil", ((TextView) row.findViewById(R.id.txt_translate_text)).getText().toString());
        assertEquals("English - Malayalam", ((TextView) row.findViewById(R.id.txt_languages)).getText().toString());

        // Once the screen is set up, the ad container must hold exactly one child, a
        // MaxNativeAdView.
        FrameLayout ads = activity.findViewById(R.id.adView_container);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof MaxNativeAdView);
    }

    @Test
    public void searchFiltersByInputTextAnywhereAndHidesTheHeaderWhileOpen() {
        Activity activity = open();
        SearchView search = activity.findViewById(searchId);
        // Opening the search view hides the header icon and title.
        search.setIconified(false);
        assertEquals(View.GONE, activity.findViewById(iconId).getVisibility());
        assertEquals(View.GONE, activity.findViewById(titleId).getVisibility());

        // "e" matches cherry, apple and berry but not kiwi, and the matches stay newest first.
        search.setQuery("e", false);
        assertEquals(Arrays.asList("cherry", "apple", "berry"), listed(activity));
        assertEquals("3 items", counter(activity));
        // "rr" keeps cherry and berry, and submitting the query gives the same list as typing it.
        search.setQuery("rr", true);
        assertEquals(Arrays.asList("cherry", "berry"), listed(activity));
        assertEquals("2 items", counter(activity));

        // The query is cleared before the search view closes, after which all four rows and the
        // header return.
        search.setQuery("", false);
        search.setIconified(true);
        assertEquals(View.VISIBLE, activity.findViewById(iconId).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(titleId).getVisibility());
        assertEquals(Arrays.asList("cherry", "kiwi", "apple", "berry"), listed(activity));
        assertEquals("4 items", counter(activity));
    }

    @Test
    public void eachSortOptionShowsItsTitleAndIconAndOrdersTheSearchResults() {
        Activity activity = open();
        ((SearchView) activity.findViewById(searchId)).setQuery("e", false);
        Spinner spinner = activity.findViewById(R.id.spinner_sort_by);
        // Option i has the title titles[i], the icon icons[i] and, on the "e" results, the order
        // orders.get(i): date down is newest first, date up is oldest first, name up is A to Z,
        // and name down is Z to A.
        String[] titles = {"Date", "Date", "Name", "Name"};
        int[] icons = {R.drawable.ic_down, R.drawable.ic_up, R.drawable.ic_up, R.drawable.ic_down};
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("cherry", "apple", "berry"), Arrays.asList("berry", "apple", "cherry"),
                Arrays.asList("apple", "berry", "cherry"), Arrays.asList("cherry", "berry", "apple"));
        for (int i = 0; i < 4; i++) {
            View item = spinner.getAdapter().getDropDownView(i, null, spinner);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.txt_sort_title)).getText().toString());
            ImageView icon = item.findViewById(R.id.img_sort_icon);
            // getCreatedFromResId tells which drawable resource the icon was loaded from.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());

            spinner.setSelection(i);
            // The selection callback can arrive through the main looper, so the looper is idled
            // before the list is read.
            ShadowLooper.idleMainLooper();
            assertEquals(orders.get(i), listed(activity));
            // Sorting keeps the search filter, so every order has three rows.
            assertEquals("3 items", counter(activity));
        }
    }

    @Test
    public void clearAsksFirstAndDeletesOnlyThisScreensRows() {
        Activity activity = open();
        // Taken before clearing, so the later check shows the other type's rows were left as they
        // were.
        List<String> otherRows = stored(3 - type);
        activity.findViewById(R.id.img_delete).performClick();
        // The negative button must leave all four rows and the counter untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, stored(type).size());
        assertEquals("4 items", counter(activity));

        activity.findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear all data?", shadowOf(dialog).getMessage().toString());
        // The positive button deletes only this type's rows, empties the list and sets the counter
        // to 0 items.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, stored(type).size());
        assertEquals(otherRows, stored(3 - type));
        assertEquals(Arrays.asList(), listed(activity));
        assertEquals("0 items", counter(activity));
    }

    @Test
    public void backShowsTheUnityInterstitialThenClosesTheScreen() {
        Activity activity = open();
        activity.findViewById(R.id.img_back).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one Unity interstitial and no MAX interstitial are shown before the screen
        // finishes.
        assertEquals(1, shown("UnityAds", "shown: Interstitial_Android"));
        assertEquals(0, shown("AppLovinSdk", "MaxInterstitialAd shown"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whenTheUnityLoadFailsBackShowsTheReadyMaxInterstitial() {
        Activity activity = open();
        // With no active network, back shows no Unity ad and shows the MAX interstitial loaded
        // earlier instead.
        goOffline();
        activity.findViewById(R.id.img_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shown("UnityAds", "shown"));
        assertEquals(1, shown("AppLovinSdk", "MaxInterstitialAd shown: YOUR_INTERSTITIAL_AD_UNIT_ID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedInterstitialLoadIsRetriedAfterAGrowingDelayAndBackWithNoAdClosesTheScreen() {
        String adUnitId = AdUnitIds.interstitialAdUnitId;
        // An empty ad unit id makes every interstitial load fail; the static field is shared by
        // all tests, so the finally block restores it.
        AdUnitIds.interstitialAdUnitId = "";
        try {
            Activity activity = open();
            String failed = "MaxInterstitialAd failed to load";
            assertEquals(1, shown("AppLovinSdk", failed));
            // Retries come 2 s, then 4 s after a failure.
            long[] waitMillis = {1000, 1500, 3000, 1000};
            // The cumulative times are 1, 2.5, 5.5 and 6.5 s. The first retry fails at 2 s and the
            // next comes 4 s later at 6 s, so the counts read 1, 2, 2, 3.
            long[] failures = {1, 2, 2, 3};
            for (int i = 0; i < waitMillis.length; i++) {
                ShadowLooper.idleMainLooper(waitMillis[i], TimeUnit.MILLISECONDS);
                assertEquals(failures[i], shown("AppLovinSdk", failed));
            }
            // With the interstitial never loaded and the network off, back still closes the
            // screen.
            goOffline();
            activity.findViewById(R.id.img_back).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        } finally {
            AdUnitIds.interstitialAdUnitId = adUnitId;
        }
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline to code that checks connectivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static long shown(String tag, String message) {
        // Counts lines that start with message, so a short prefix matches any ad unit id.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }
}
