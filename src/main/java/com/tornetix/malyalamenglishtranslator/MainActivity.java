/*
 * Wires each of three layout buttons to start one target activity through an explicit Intent.
 */
package com.tornetix.malyalamenglishtranslator;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: one button each for History, Favorites and Settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because openOnClick finds the buttons in it.
        setContentView(R.layout.activity_main);
        openOnClick(R.id.btn_history, HistoryActivity.class);
        openOnClick(R.id.btn_favorite, FavoriteActivity.class);
        openOnClick(R.id.btn_setting, SettingActivity.class);
    }

    private void openOnClick(int buttonId, Class<?> screen) {
        // Inside the lambda, this is the activity, which is the Context the explicit Intent needs.
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
