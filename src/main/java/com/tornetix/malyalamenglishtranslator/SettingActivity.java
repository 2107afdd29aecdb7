/*
 * Shows and edits a text size stored in shared preferences, with a native ad in a frame. onCreate
 * reads the stored size, falling back to a default derived from a dimension resource, and shows
 * it. Tapping the row opens a single-choice dialog of fixed sizes, and choosing one saves it and
 * updates the label at once. The native ad loads in onCreate and is released in onDestroy.
 */
package com.tornetix.malyalamenglishtranslator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.Objects;

public class SettingActivity extends AppCompatActivity implements IUnityAdsInitializationListener {

    private int defaultTextSize;
    /**
     * Preferences file named by preference_translator_key, opened in onCreate before any dialog
     * can read it.
     */
    public SharedPreferences preferences;
    private TextView textSizeText;
    private MaxAd nativeAd;
    private FrameLayout adContainer;
    private MaxNativeAdLoader loader;
    /**
     * Choices shown in the dialog; as strings they can be listed and matched against the stored
     * int turned to text, and they are parsed back to int when saved.
     */
    String[] textSizeOptions = {"12","16","20","24","28","32"};

    /**
     * Lets the on-screen back arrow act like the system back button.
     */
    class SettingBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
    View.OnClickListener backClickListener = new SettingBackClickListener();

    /**
     * No interstitial is shown on leaving this screen, unlike HistoryActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Unity is initialized with test mode off; the listener callbacks below do nothing.
        UnityAds.initialize(this, getString(R.string.unityGameId), false, this);
        Objects.requireNonNull(getSupportActionBar()).hide();

        adContainer = findViewById(R.id.adView_container);
        loadNativeAd();

        // Converts pixels back to sp; the cast truncates, so for example 50 px at a scaledDensity
        // of 3.0 gives 16.67, kept as 16.
        defaultTextSize = (int) (getResources().getDimension(R.dimen.first_language_textsize)
                / getResources().getDisplayMetrics().scaledDensity);

        preferences = getSharedPreferences(getString(R.string.preference_translator_key),Context.MODE_PRIVATE);
        // The stored value wins; defaultTextSize is used only when the key has never been saved.
        int textSize = preferences.getInt(getString(R.string.preference_textsize_key),defaultTextSize);

        View backView = findViewById(R.id.img_back);
        textSizeText = findViewById(R.id.txt_textsize);
        LinearLayout textSizeLayout = findViewById(R.id.ll_textsize);

        textSizeText.setText("" + textSize);
        backView.setOnClickListener(backClickListener);

        textSizeLayout.setOnClickListener(v -> showTextSizeDialog(v));

    }

    /**
     * The checked item is the stored size's position in textSizeOptions. If that size is not one
     * of the options, for example a default of 18, indexOf gives -1 and no item is checked.
     * Tapping an item saves it at once, since the dialog has no OK button.
     */
    private void showTextSizeDialog(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.text_size));
        builder.setSingleChoiceItems(textSizeOptions,
                Arrays.asList(textSizeOptions).indexOf("" +
                preferences.getInt(getString(R.string.preference_textsize_key),defaultTextSize)),
                (dialog, which) -> saveTextSize(dialog,which));
        builder.setNegativeButton(getString(R.string.cancel_button), (dialog, which) -> cancelDialog(dialog, which));
        builder.show();
    }

    /**
     * which is the tapped index into textSizeOptions; for example, 2 saves 20. apply updates the
     * in-memory preferences at once and writes them to disk in the background.
     */
    private void saveTextSize(DialogInterface dialog, int which){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(getString(R.string.preference_textsize_key),
                Integer.parseInt(textSizeOptions[which]));
        editor.apply();
        textSizeText.setText(textSizeOptions[which]);
        dialog.dismiss();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    public void onInitializationComplete() {

    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

    }

    /**
     * Loads one native ad into adContainer; as in HistoryActivity, the previous ad is destroyed
     * and its view removed, so only the latest ad is kept.
     */
    private void loadNativeAd(){
        loader = new MaxNativeAdLoader(AdUnitIds.nativeAdUnitId, this);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                if (nativeAd != null) {
                    loader.destroy(nativeAd);
                }
                nativeAd = ad;

                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });
        loader.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the current native ad, then the loader; both are created in onCreate.
        if (nativeAd != null) {
            loader.destroy(nativeAd);
        }
        loader.destroy();
        super.onDestroy();
    }
}
