/*
 * Runs the first intro screen. It shows its layout and closes at once when started with the "Exit
 * me" extra set to true. Otherwise it asks for the phone-call permission if that is not yet
 * granted, and its button opens IntroductionSlogan. The request and its result share request code
 * 1, and onRequestPermissionsResult reports the outcome as a toast while passing other codes to
 * the superclass.
 */
package com.dorsalix.hicabsapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

public class Introduction extends AppCompatActivity {
    MaterialButton openAppButton;

    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCallPermission() {
        // When the system says a rationale should be shown, only a toast appears and no dialog is
        // requested. Otherwise the system dialog opens with request code 1, which
        // onRequestPermissionsResult matches.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
            Toast.makeText(this.getApplicationContext(), "Calling permission allows us to call. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);

        // A missing extra defaults to false. When the extra is true the activity finishes before
        // asking for permission or binding the button, and the return keeps the rest of onCreate
        // from running.
        if (getIntent().getBooleanExtra("Exit me", false)) {
            finish();
            return;
        }
        if (!hasCallPermission()) {
            requestCallPermission();
        }
        openAppButton = findViewById(R.id.open_dorsalix);

        openAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Introduction.this, IntroductionSlogan.class);
                // FLAG_ACTIVITY_CLEAR_TOP means that if IntroductionSlogan is already in the task,
                // the activities above it are cleared instead of another copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, such as from an interrupted request, is treated the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission Granted, Now you can Call.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied, You cannot Call.", Toast.LENGTH_LONG).show();
                }
                break;
            }

            // Codes other than 1 did not come from requestCallPermission, so they go to the
            // superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
