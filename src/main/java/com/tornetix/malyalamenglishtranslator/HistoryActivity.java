/*
 * Shows the translation history (rows of type 1) in a list that can be searched, re-sorted and
 * wiped, with a native ad in a frame and an interstitial on leaving. onCreate loads rows through
 * HistoryDatabase. Each later change runs a fresh query, builds a new HistoryListAdapter and
 * updates the counter text: typing in the search box, picking a sort option, closing the search or
 * clearing. The sort spinner's position indexes sortOptions, whose column and order go into the
 * query. Leaving goes through onBackPressed, which tries a Unity interstitial, then the MAX
 * interstitial, and finishes the activity from their callbacks.
 */
package com.tornetix.malyalamenglishtranslator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import customclass.CustomSearchView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own Unity initialization listener; both callbacks are empty, so nothing
 * waits for initialization before UnityAds.load runs on back.
 */
public class HistoryActivity extends AppCompatActivity implements IUnityAdsInitializationListener {

    private HistoryDatabase historyDatabase;
    private ArrayList<HistoryItem> historyList;
    /**
     * Replaced, not updated: every refresh assigns a new adapter here and sets it on the list.
     */
    private static HistoryListAdapter listAdapter;
    private CustomSearchView searchView;
    private ImageView historyIcon;
    private TextView historyText;
    private TextView counterText;
    private MaxInterstitialAd interstitialAd;
    /**
     * Number of failed interstitial loads in a row; it sets the retry delay and goes back to zero
     * when a load succeeds.
     */
    private int adRetryCount;
    private  FrameLayout adContainer;
    private MaxNativeAdLoader loader;
    private MaxAd nativeAd;
    /**
     * Filled once in onCreate by populateSortOptions; the same list backs the spinner's adapter,
     * so a spinner position is also an index into this list.
     */
    public ArrayList<SortOption> sortOptions = new ArrayList<>();


    @Override
    public void onBackPressed() {
        // Starts a Unity interstitial load on back; its load listener shows the ad, and on failure
        // falls back to the MAX interstitial if that one is ready. The screen closes once the ad
        // is done, or at once when there is none to show.
        UnityAds.load(getResources().getString(R.string.adsInterstitial),unityLoadListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Unity is initialized each time this screen is created, with test mode off, before any
        // load on back.
        UnityAds.initialize(this, getString(R.string.unityGameId), false, this);
        Objects.requireNonNull(getSupportActionBar()).hide();

        adContainer = findViewById(R.id.adView_container);
        // Both MAX ads start loading at creation, so the interstitial can be ready by the time the
        // user leaves.
        loadNativeAd();
        loadInterstitialAd();

        View backView = findViewById(R.id.img_back);
        ImageView deleteView = findViewById(R.id.img_delete);

        backView.setOnClickListener(backClickListener);
        historyDatabase = new HistoryDatabase(this);
        // Initial list: empty search term, newest first, the same as sortOptions entry 0, which
        // the spinner selects by default.
        historyList = historyDatabase.queryHistory("","created_date","DESC");
        listAdapter = new HistoryListAdapter(historyList, getApplicationContext());
        final ListView listView = findViewById(R.id.list_history);
        listView.setAdapter(listAdapter);

        searchView =  findViewById(R.id.sv_search);
        historyIcon = findViewById(R.id.img_history);
        historyText = findViewById(R.id.txt_history);

        // Both callbacks do the same refresh, so the results follow each keystroke as well as a
        // submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                historyList.clear();
                // Reads the spinner's current position so that a search keeps the chosen sort;
                // position 2, for example, gives input_text ASC.
                SortOption sortOption = sortOptions.get(((Spinner) findViewById(R.id.spinner_sort_by)).getSelectedItemPosition());
                historyList.addAll(historyDatabase.queryHistory(query, sortOption.getColumn(), sortOption.getOrder()));
                listAdapter = new HistoryListAdapter(historyList,getApplicationContext());
                listView.setAdapter(listAdapter);
                counterText.setText(listAdapter.getCount() + " "
                        + getResources().getString(R.string.counter));
                // Returning false lets SearchView carry out its default action for the submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                historyList.clear();
                SortOption sortOption = sortOptions.get(((Spinner) findViewById(R.id.spinner_sort_by)).getSelectedItemPosition());
                historyList.addAll(historyDatabase.queryHistory(newText, sortOption.getColumn(), sortOption.getOrder()));
                listAdapter = new HistoryListAdapter(historyList,getApplicationContext());
                listView.setAdapter(listAdapter);
                counterText.setText(listAdapter.getCount() + " "
                        + getResources().getString(R.string.counter));
                return false;
            }
        });

        // Opening the search hides the history icon and text; resetList shows them again when the
        // search closes.
        searchView.setOnSearchClickListener(new HistorySearchClickListener());

        // resetList returns false, so SearchView still does its own close handling after the list
        // is reset.
        searchView.setOnCloseListener(() -> resetList(listView));

        // Assigned after the listeners above are registered; they only use it on user input, which
        // comes later.
        counterText = findViewById(R.id.txt_history_counter);
        counterText.setText(historyList.size() + " " + getResources().getString(R.string.counter));

        deleteView.setOnClickListener(v -> showClearDialog(listView,v));

        Spinner spinnerSort = findViewById(R.id.spinner_sort_by);
        // Must run before the adapter is built, because the adapter receives this same list
        // object.
        populateSortOptions();
        SortOptionAdapter sortOptionAdapter = new SortOptionAdapter(this,R.layout.sortby_spinner_item,
                sortOptions,getResources());
        spinnerSort.setAdapter(sortOptionAdapter);
        // Spinner also reports its initial selection here, so the list is queried once more at
        // start with entry 0.
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SortOption sortOption = sortOptions.get(position);
                // Unlike the search callbacks, this replaces historyList with a new list instead
                // of refilling it, and it keeps the current search text.
                historyList = historyDatabase.queryHistory(searchView.getQuery().toString(),
                        sortOption.getColumn(), sortOption.getOrder());
                listAdapter = new HistoryListAdapter(historyList, getApplicationContext());
                listView.setAdapter(listAdapter);
                counterText.setText(historyList.size() + " "
                        + getResources().getString(R.string.counter));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Routes the on-screen back arrow through onBackPressed, so it goes through the same ad step
     * before closing.
     */
    class HistoryBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
    View.OnClickListener backClickListener = new HistoryBackClickListener();

    /**
     * Shows the icon and text again and reloads every type-1 row with an empty search, in
     * date-descending order rather than the spinner's order. Returns the value the close listener
     * hands back to SearchView.
     */
    private boolean resetList(ListView listView){
        historyIcon.setVisibility(View.VISIBLE);
        historyText.setVisibility(View.VISIBLE);
        historyList = historyDatabase.queryHistory("","created_date","DESC");
        listAdapter = new HistoryListAdapter(historyList,getApplicationContext());
        listView.setAdapter(listAdapter);
        counterText.setText(listAdapter.getCount() + " "
                + getResources().getString(R.string.counter));
        return false;
    }

    class HistorySearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            historyIcon.setVisibility(View.GONE);
            historyText.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before calling clearHistory; setCancelable(false) means only the two buttons close it.
     * On OK, only rows of type 1 are deleted, and the list reloads with an empty search, newest
     * first.
     */
    private void showClearDialog(ListView listView,View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");

        builder.setMessage(getResources().getString(R.string.clear_all_data))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_button),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        historyDatabase.clearHistory();
                        historyList = historyDatabase.queryHistory("","created_date","DESC");
                        listAdapter = new HistoryListAdapter(historyList,getApplicationContext());
                        listView.setAdapter(listAdapter);
                        counterText.setText(historyList.size() + " "
                                + getResources().getString(R.string.counter));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onInitializationComplete() {

    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

    }

    /**
     * The load result decides the path: a loaded Unity ad is shown with unityShowListener, while a
     * failed load falls through to the MAX interstitial.
     */
    private IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            // When the MAX ad is shown, closing is left to its listener, whose onAdHidden and
            // onAdDisplayFailed both call finish.
            if(interstitialAd.isReady())
                interstitialAd.showAd();
            else
                finish();
        }

        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            UnityAds.show(HistoryActivity.this, getResources().getString(R.string.adsInterstitial),
                    new UnityAdsShowOptions(), unityShowListener);
        }
    };

    /**
     * Finishes after the ad completes or fails to show; start and click need no action, so the
     * screen stays open until one of those two calls.
     */
    private IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            finish();
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {

        }

        @Override
        public void onUnityAdsShowClick(String placementId) {

        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            finish();
        }
    };

    /**
     * Entry order fixes the spinner positions: 0 date DESC, 1 date ASC, 2 input_text ASC, 3
     * input_text DESC. HistoryDatabase puts the column and order strings into the SQL text, so
     * they must stay valid column names and ASC or DESC. The icon is "down" for DESC and "up" for
     * ASC.
     */
    public void populateSortOptions(){

        SortOption sortOption = new SortOption();
        sortOption.setTitle(getResources().getString(R.string.date));
        sortOption.setColumn("created_date");
        sortOption.setOrder("DESC");
        sortOption.setIcon("down");
        sortOptions.add(sortOption);

        sortOption = new SortOption();
        sortOption.setTitle(getResources().getString(R.string.date));
        sortOption.setColumn("created_date");
        sortOption.setOrder("ASC");
        sortOption.setIcon("up");
        sortOptions.add(sortOption);

        sortOption = new SortOption();
        sortOption.setTitle(getResources().getString(R.string.name));
        sortOption.setColumn("input_text");
        sortOption.setOrder("ASC");
        sortOption.setIcon("up");
        sortOptions.add(sortOption);

        sortOption = new SortOption();
        sortOption.setTitle(getResources().getString(R.string.name));
        sortOption.setColumn("input_text");
        sortOption.setOrder("DESC");
        sortOption.setIcon("down");
        sortOptions.add(sortOption);
    }

    private void loadNativeAd(){
        loader = new MaxNativeAdLoader(AdUnitIds.nativeAdUnitId, this);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Only the latest ad is kept: the previous one is destroyed through the loader
                // before the reference is replaced, and the container is emptied so that one ad
                // view shows.
                if (nativeAd != null) {
                    loader.destroy(nativeAd);
                }
                nativeAd = ad;

                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);
            }

            // A failed load is not retried; the container keeps whatever it already held.
            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });
        loader.loadAd();
    }

    /**
     * Creates the MAX interstitial used as the fallback on back and starts its first load; the
     * listener reloads on failure and closes the screen once the ad is dismissed.
     */
    private void loadInterstitialAd() {

        interstitialAd = new MaxInterstitialAd(AdUnitIds.interstitialAdUnitId, this);
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Reset retry attempt
                adRetryCount = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load; retry with exponential backoff (max 64 seconds)
                adRetryCount++;
                // Delay is 2 to the power min(6, count) seconds: the 1st failure waits 2 s, the
                // 3rd waits 8 s, and the 6th and later wait 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));
                // The retry calls loadAd on the same object, so this listener stays attached for
                // the next result.
                new Handler().postDelayed(() -> retryLoad(), delayMillis);
            }

            private void retryLoad() {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {
                // Dismissing the interstitial completes the back press that showed it.
                finish();
            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Interstitial ad failed to display; load the next ad
                interstitialAd.loadAd();
                // The activity closes even though the ad failed, so a failed display still
                // completes the back press.
                finish();
            }
        };

        interstitialAd.setListener(listener);
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the current native ad before the loader itself, then the interstitial; all
        // three are created in onCreate, and this step relies on that.
        if (nativeAd != null) {
            loader.destroy(nativeAd);
        }
        loader.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
