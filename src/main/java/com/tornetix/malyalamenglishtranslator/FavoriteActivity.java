/*
 * Lists the translations saved in HistoryDatabase and lets the user search, sort and clear them,
 * alongside ads. onCreate wires up the views, loads the saved items newest first and attaches the
 * listeners. The search box, sort spinner, search close action and clear dialog each query the
 * database again, set a new adapter on the same ListView and refresh the counter text. The current
 * query text and spinner position together decide which rows are shown. Leaving the screen goes
 * through a Unity interstitial, with a MAX interstitial as fallback, and finish() is called from
 * whichever ad callback ends that flow; onDestroy releases the MAX native and interstitial ads.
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

public class FavoriteActivity extends AppCompatActivity implements IUnityAdsInitializationListener {

    /**
     * Filled once by populateSortOptions. Spinner positions index straight into this list, so the
     * order of the adds defines what each position means.
     */
    public ArrayList<SortOption> sortOptions = new ArrayList<>();

    private TextView counterText;
    private TextView favoriteText;
    private CustomSearchView searchView;
    /**
     * Backing list of the current adapter. The search handlers clear and refill it in place, while
     * the spinner, close and clear handlers replace it with a new list from the database.
     */
    private ArrayList<HistoryItem> favorites;
    private static HistoryListAdapter adapter;
    private HistoryDatabase database;
    private ImageView favoriteIcon;
    private MaxInterstitialAd interstitialAd;
    /**
     * Number of consecutive interstitial load failures; it sets the retry delay and goes back to
     * zero on a successful load.
     */
    private int retryCount;
    private void setupInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(AdUnitIds.interstitialAdUnitId, this);

        MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Resetting here makes the next failure start again from the shortest delay.
                retryCount = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // This interstitial is only shown on the way out of the screen, so closing it ends
                // the activity.
                finish();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                retryCount++;

                // Retry after an increasing interval
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

                // The delay doubles with each failure and stops growing at the sixth: one failure
                // waits 2 s, three wait 8 s, and six or more wait 64 s.
                new Handler().postDelayed(() -> loadInterstitial(), delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                interstitialAd.loadAd();
                // A failed display still ends the back flow, so the user is not left on the
                // screen.
                finish();
            }

            private void loadInterstitial() {
                interstitialAd.loadAd();
            }
        };

        interstitialAd.setListener(maxAdListener);
        interstitialAd.loadAd();
    }

    private FrameLayout adContainer;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    private void setupNativeAd(){
        nativeAdLoader = new MaxNativeAdLoader(AdUnitIds.nativeAdUnitId, this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                adContainer.removeAllViews();
                // adContainer is looked up in onCreate before setupNativeAd runs, so it is already
                // set when this callback fires.
                adContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }
        });


        // Load ad
        nativeAdLoader.loadAd();
    }
    /**
     * Created as a field initialiser when the activity is constructed. It sends the on-screen back
     * arrow through the same ad-then-finish path as the system back key.
     */
    View.OnClickListener backClickListener = new BackClickListener();
    @Override
    public void onBackPressed(){
        // The Unity ad is only requested here. It is shown from unityLoadListener once loaded,
        // falling back to the MAX interstitial if loading fails. The screen closes once the ad is
        // done, or at once when there is none to show.
        UnityAds.load(getResources().getString(R.string.adsInterstitial),unityLoadListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // The third argument turns test mode off. This activity is its own initialisation listener
        // but ignores both outcomes.
        UnityAds.initialize(this, getString(R.string.unityGameId), false, this);
        Objects.requireNonNull(getSupportActionBar()).hide();

        adContainer = findViewById(R.id.adView_container);
        // Both MAX ads start loading at once, so the interstitial has time to become ready as a
        // fallback in case the Unity ad fails when the user leaves.
        setupNativeAd();
        setupInterstitialAd();
        View backButton = findViewById(R.id.img_back);
        ImageView deleteButton = findViewById(R.id.img_delete);

        backButton.setOnClickListener(backClickListener);

        database = new HistoryDatabase(this);
        // An empty query ordered by created_date DESC is the default view; resetList and the clear
        // dialog use the same query.
        favorites = database.querySavedItems("","created_date","DESC");
        adapter = new HistoryListAdapter(favorites,getApplicationContext());

        final ListView listView = findViewById(R.id.list_favorite);
          listView.setAdapter(adapter);

        searchView = findViewById(R.id.sv_search_favorite);
         favoriteIcon = findViewById(R.id.img_favorite);
         favoriteText = findViewById(R.id.txt_favorite);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Search results follow the selected sort option.
                favorites.clear();
                // The spinner's selected position indexes sortOptions. For example, position 2
                // runs the search ordered by input_text ASC.
                SortOption option = sortOptions.get(((Spinner) findViewById(R.id.spinner_sort_by)).getSelectedItemPosition());
                favorites.addAll(database.querySavedItems(query,option.getColumn(),option.getOrder()));
                adapter = new HistoryListAdapter(favorites,getApplicationContext());
                listView.setAdapter(adapter);
                counterText.setText(adapter.getCount()+" "+getResources().getString(R.string.counter));
                // Returning false lets SearchView also carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Same refresh as on submit, but run on every change to the text, so the list
                // filters while the user types.
                favorites.clear();
                SortOption option = sortOptions.get(((Spinner) findViewById(R.id.spinner_sort_by)).getSelectedItemPosition());
                favorites.addAll(database.querySavedItems(newText,option.getColumn(),option.getOrder()));
                adapter = new HistoryListAdapter(favorites,getApplicationContext());
                listView.setAdapter(adapter);
                counterText.setText(adapter.getCount()+" "+getResources().getString(R.string.counter));
                return false;
            }
        });


        searchView.setOnSearchClickListener(new SearchClickListener());
        // Closing the search brings back the header and the default date-descending list, whatever
        // the spinner currently shows.
        searchView.setOnCloseListener(()-> resetList(listView));

        // counterText is assigned after the search listeners are registered. They only read it
        // when they fire, after onCreate has finished.
        counterText = findViewById(R.id.txt_favorite_counter);
        counterText.setText(favorites.size()+" "+getResources().getString(R.string.counter));

        deleteButton.setOnClickListener(view->showClearDialog(listView,view));

        Spinner sortSpinner = findViewById(R.id.spinner_sort_by);
        // This must run before the spinner adapter is built, because SortOptionAdapter is given
        // this list. The spinner then reports position 0 as selected, which fires onItemSelected
        // and requeries.
        populateSortOptions();
        SortOptionAdapter spinnerAdapter = new SortOptionAdapter(this,R.layout.sortby_spinner_item,sortOptions,getResources());
        sortSpinner.setAdapter(spinnerAdapter);

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SortOption option = sortOptions.get(position);
                // Unlike the search handlers, this assigns a new list instead of refilling the old
                // one. It carries the current search text into the query, so sorting keeps the
                // filter.
                favorites=database.querySavedItems(searchView.getQuery().toString(),option.getColumn(),option.getOrder());
                adapter = new HistoryListAdapter(favorites,getApplicationContext());
                listView.setAdapter(adapter);
                counterText.setText(favorites.size()+" "+getResources().getString(R.string.counter));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    class SearchClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Hides the screen title while the search field is open; resetList shows it again.
            favoriteIcon.setVisibility(View.GONE);
            favoriteText.setVisibility(View.GONE);
        }
    }
    class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v){
            onBackPressed();
        }
    }
    /**
     * Appends four fixed options: positions 0 and 1 sort by created_date DESC and ASC, positions 2
     * and 3 by input_text ASC and DESC, and the icon string marks the arrow direction. Because it
     * appends, a second call would duplicate every entry.
     */
    public void populateSortOptions(){
        SortOption option = new SortOption();
        option.setTitle(getResources().getString(R.string.date));
        option.setColumn("created_date");
        option.setOrder("DESC");
        option.setIcon("down");
        sortOptions.add(option);
        SortOption option1 = new SortOption();
        option1.setTitle(getResources().getString(R.string.date));
        option1.setColumn("created_date");
        option1.setOrder("ASC");
        option1.setIcon("up");
        sortOptions.add(option1);
        SortOption option2 = new SortOption();
        option2.setTitle(getResources().getString(R.string.name));
        option2.setColumn("input_text");
        option2.setOrder("ASC");
        option2.setIcon("up");
        sortOptions.add(option2);
        SortOption option3 = new SortOption();
        option3.setTitle(getResources().getString(R.string.name));
        option3.setColumn("input_text");
        option3.setOrder("DESC");
        option3.setIcon("down");
        sortOptions.add(option3);
    }
    /**
     * Returns false so SearchView also carries out its default close behaviour after the list is
     * reset.
     */
    private boolean resetList(ListView listView) {
        favoriteIcon.setVisibility(View.VISIBLE);
        favoriteText.setVisibility(View.VISIBLE);
        favorites= database.querySavedItems("","created_date","DESC");
        adapter = new HistoryListAdapter(favorites,getApplicationContext());
        listView.setAdapter(adapter);
        counterText.setText(adapter.getCount()+" "+getResources().getString(R.string.counter));
        return false;
    }

    private void showClearDialog(ListView listView, View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Alert");
        // Not cancelable, so only the two buttons can dismiss the dialog.
        builder.setMessage(getResources().getString(R.string.clear_all_data)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_button),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        // After deleting the saved items, the default query runs again so the list
                        // and counter show the emptied state.
                        database.clearSavedItems();
                        favorites= database.querySavedItems("","created_date","DESC");
                        adapter = new HistoryListAdapter(favorites, getApplicationContext());
                        listView.setAdapter(adapter);
                        counterText.setText(favorites.size()+" "+getResources().getString(R.string.counter));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    private IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {

            // The ad is shown as soon as it loads, using the same placement resource that
            // onBackPressed loaded.
            UnityAds.show(FavoriteActivity.this,getResources().getString(R.string.adsInterstitial),new UnityAdsShowOptions(),unityShowListener);

        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
           // Falls back to the MAX interstitial, whose onAdHidden finishes the activity. If that
           // ad is not ready either, the screen closes at once.
           if (interstitialAd.isReady()){
               interstitialAd.showAd();
           } else {
               finish();
           }
        }
    };
    private IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            // Even when the ad fails to show, the back press still closes the screen.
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
            // The completion state is ignored, so a finished ad and a skipped ad both close the
            // screen.
            finish();
        }
    };

    @Override
    public void onInitializationComplete() {

    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

    }

    @Override
    protected void onDestroy() {
        // The native ad still held is released before the loader itself is destroyed.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        nativeAdLoader.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
