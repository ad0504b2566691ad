package com.dorsalix.hicabsapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorsalix.hicabsapp.ui.activity.MainActivity;

/**
 * Launcher: opens MainActivity when a token is stored, Introduction otherwise, and closes itself.
 * The shared editor and device id are set by YouApplication when the process starts, so every
 * screen can use them even when this one has not run.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Editor of the "myprefe" preferences, which every screen reads.
     */
    public static SharedPreferences.Editor preferencesEditor;
    public static String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same "myprefe" file the shared editor writes. Any stored token, even an empty
        // one, counts as logged in.
        String token = getSharedPreferences("myprefe", MODE_PRIVATE).getString("token", null);
        if (token == null) {
            startActivity(new Intent(SplashActivity.this, Introduction.class));
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        // finish() removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }
}
