/*
 * Runs the second intro screen, fullscreen and without a title bar. It repeats the first screen's
 * "Exit me" check and call-permission request, using request code 1 and the same toasts. A tap
 * anywhere on the number layout opens UserPhoneVerification. On every resume, including the first
 * one after onCreate, any soft keyboard still open for the focused view is hidden.
 */
package com.dorsalix.hicabsapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class IntroductionSlogan extends AppCompatActivity {
    RelativeLayout editNoLayout;

    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Needs the focused view's window token. With no focused view there is no token to pass, so
     * nothing is hidden.
     */
    private void hideKeyboard() {
        View inputView = this.getCurrentFocus();
        if (inputView != null) {
            InputMethodManager inputService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputService.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Starts UserPhoneVerification with FLAG_ACTIVITY_CLEAR_TOP, so if that screen is already in
     * the task, the activities above it are cleared instead of another copy being stacked.
     */
    private void openPhoneVerification(View view) {
        Intent intent = new Intent(this, UserPhoneVerification.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    private void requestCallPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
            Toast.makeText(this.getApplicationContext(), "Calling permission allows us to call. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws. The
        // fullscreen flag also hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.introduction_slogan);
        // Sets no exit transition for this window, so no exit transition runs when the next
        // activity starts.
        getWindow().setExitTransition(null);

        // A true extra closes the screen before the permission request and the click listener are
        // set up, and the return keeps the rest of onCreate from running.
        if (getIntent().getBooleanExtra("Exit me", false)) {
            finish();
            return;
        }
        if (!hasCallPermission()) {
            requestCallPermission();
        }
        editNoLayout = (findViewById(R.id.edit_no_layout));


        // The whole layout acts as the button, so a tap anywhere inside it opens the phone
        // verification screen.
        editNoLayout.setOnClickListener((view) -> {
            IntroductionSlogan.this.openPhoneVerification(view);

        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // An empty result array, such as from an interrupted request, falls to the denied
                // toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission Granted, Now you can Call.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied, You cannot Call.", Toast.LENGTH_LONG).show();
                }
                break;
            }

            // Codes other than 1 were not sent by this screen, so they go to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to this screen, so a keyboard left open by the focused view is
        // dismissed whenever the screen is shown again.
        hideKeyboard();
    }
}
