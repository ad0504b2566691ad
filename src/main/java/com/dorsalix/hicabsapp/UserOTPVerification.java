/*
 * Screen where the user enters a four-digit one-time code, one digit per field. Each field's
 * OtpDigitWatcher calls onDigitChanged, which moves focus to the next field and enables the verify
 * button only while all four fields are filled. onDigitChanged also submits on its own when the
 * fourth field changes and all four are filled. verifyOtp and resendOtp show a progress dialog and
 * call the view model, whose two LiveData observers dismiss the dialog and then save the token and
 * open the next screen, or show an error toast. A 60-second CountDownTimer switches between a
 * countdown text and the resend button.
 */
package com.dorsalix.hicabsapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dorsalix.hicabsapp.auth.AuthResponse;
import com.dorsalix.hicabsapp.base.Result;
import com.dorsalix.hicabsapp.ui.activity.MainActivity;
import com.dorsalix.hicabsapp.util.Utils;
import com.dorsalix.hicabsapp.viewmodel.OtpVerificationViewModel;

public class UserOTPVerification extends AppCompatActivity {
    /**
     * These are static, so their values outlive the activity instance; onCreate reloads the number
     * and country code from preferences, and otpCode is rebuilt from the fields before each
     * verification.
     */
    public static String mobileNumber, countryCode, otpCode;

    EditText firstDigit, secondDigit, thirdDigit, fourthDigit;
    TextView resendText, phoneNoText;
    MaterialButton resendButton, verifyButton;
    OtpVerificationViewModel viewModel;
    /**
     * Holds the most recent dialog made by verifyOtp or resendOtp, and is null until one of them
     * runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Created by startResendTimer and cancelled in onDestroy.
     */
    private CountDownTimer resendTimer;

    /**
     * Uses the window token of the focused view and does nothing when no view has focus.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The soft input state is changed only if the focus request succeeded.
     */
    private void focusView(View pos) {
        if (pos.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Each call cancels the running timer before it starts a new one, so one timer at a time
     * updates the views.
     */
    private void startResendTimer() {
        if (resendTimer != null)
            resendTimer.cancel();
        //After 60 seconds the resend button is shown again.
        resendTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick sets the countdown state again, so the first tick hides a resend
                // button left visible by an earlier finish.
                resendText.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                // Integer division drops the fraction, so for example 59,400 ms left shows "resend
                // after 59s".
                resendText.setText("resend after " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                resendText.setText("");
                resendText.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Validating form
     */
    private boolean onDigitChanged(int digit) {

        /*
            We check which EditText field is filled and put the cursor on the next
         */
        String pos1txt = firstDigit.getText().toString().trim();
        String pos2txt = secondDigit.getText().toString().trim();
        String pos3txt = thirdDigit.getText().toString().trim();
        String pos4txt = fourthDigit.getText().toString().trim();

        // Only the field that just changed decides the focus move, and only when it is non-empty;
        // clearing a field leaves focus where it is.
        if (digit == 1 && pos1txt.length() > 0) {
            focusView(secondDigit);
        } else if (digit == 2 && pos2txt.length() > 0) {
            focusView(thirdDigit);
        } else if (digit == 3 && pos3txt.length() > 0) {
            focusView(fourthDigit);
        } else if (digit == 4 && pos4txt.length() > 0) {
            // Typing into the last box while, say, box 2 is empty neither hides the keyboard nor
            // submits.
            if (!pos1txt.isEmpty() && !pos2txt.isEmpty() && !pos3txt.isEmpty() && !pos4txt.isEmpty()) {
                hideKeyboard();
                // Joins the untrimmed texts in field order, so 1, 2, 3, 4 gives "1234".
                otpCode = firstDigit.getText().toString() + secondDigit.getText().toString() +
                        thirdDigit.getText().toString() + fourthDigit.getText().toString();

                verifyOtp();
            }
        }

        // This runs after every change whatever branch ran above; it returns true when any field
        // is empty, and the watcher ignores the result.
        if (pos1txt.isEmpty() || pos2txt.isEmpty() || pos3txt.isEmpty() || pos4txt.isEmpty()) {
            verifyButton.setEnabled(false);
            return true;
        } else {
            verifyButton.setEnabled(true);
            return false;
        }
    }

    public void resendOtp() {
        // A fresh dialog replaces the field on every call, so the observers dismiss only the latest
        // one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);

        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        // The reply comes back through getResendOtpResult, which is observed in onCreate.
        viewModel.resendOtp(mobileNumber, countryCode);
        progressDialog.show();
    }

    /**
     * otpCode must be set before this call, and both the verify button and onDigitChanged set it
     * first; the view model gets the number, country code, device id, code and the fixed string
     * "3.5".
     */
    public void verifyOtp() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);

        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        // YouApplication.onCreate assigns this when the process starts.
        String deviceId = SplashActivity.deviceId;

        viewModel.verifyOtp(mobileNumber, countryCode, deviceId, otpCode, "3.5");
        progressDialog.show();
    }

    /********************* Events for UI Buttons Navigation Click Listener  ***************************/

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.verification_code);

        firstDigit = findViewById(R.id.digit1);
        secondDigit = findViewById(R.id.digit2);
        thirdDigit = findViewById(R.id.digit3);
        fourthDigit = findViewById(R.id.digit4);

        TextInputLayout inputCode1 = findViewById(R.id.input_digit1);
        TextInputLayout inputCode2 = findViewById(R.id.input_digit2);
        TextInputLayout inputCode3 = findViewById(R.id.input_digit3);
        TextInputLayout inputCode4 = findViewById(R.id.input_digit4);

        phoneNoText = findViewById(R.id.ph_no);
        verifyButton = findViewById(R.id.next);
        resendText = findViewById(R.id.resend_txt);
        resendButton = findViewById(R.id.resend);

        verifyButton.setEnabled(false);

        //  TextWatcher to move the focus and check if the data entered is valid
        firstDigit.addTextChangedListener(new OtpDigitWatcher(firstDigit));
        secondDigit.addTextChangedListener(new OtpDigitWatcher(secondDigit));
        thirdDigit.addTextChangedListener(new OtpDigitWatcher(thirdDigit));
        fourthDigit.addTextChangedListener(new OtpDigitWatcher(fourthDigit));

        // Reads the "myprefe" file that UserPhoneVerification commits after a successful number
        // request; both values are null if nothing was saved.
        SharedPreferences pref = getSharedPreferences("myprefe", 0);
        countryCode = pref.getString("login_country_code", null);
        mobileNumber = pref.getString("login_mobile_number", null);

        phoneNoText.setText(mobileNumber);

        // Start the timer that shows the Resend button after it runs out.
        startResendTimer();

        // Submit otp for verification
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The button is enabled only while all four fields are non-empty, so this gives a
                // full four-character code.
                otpCode = firstDigit.getText().toString() + secondDigit.getText().toString() +
                        thirdDigit.getText().toString() + fourthDigit.getText().toString();

                verifyOtp();
            }
        });

        // Resend OTP
        resendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();

                // Request a new code and restart the timer.
                resendOtp();
                // The timer restarts here at once and again in the resend observer on success.
                startResendTimer();
            }
        });

        // The observers below dismiss the dialog that verifyOtp or resendOtp set; a result
        // delivered again to a recreated screen finds no dialog yet.
        viewModel = new ViewModelProvider(this).get(OtpVerificationViewModel.class);

        // The activity is the lifecycle owner, so updates stop when it is destroyed.
        viewModel.getVerifyOtpResult().observe(this, result -> {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (result instanceof Result.Success) {
                AuthResponse authResponse = ((Result.Success<AuthResponse>) result).getData();
                String token = authResponse.getToken();
                String name = authResponse.getName();

                // The token is stored together with the device id it was issued for; commit writes
                // synchronously.
                SplashActivity.preferencesEditor.putString("token", token);
                SplashActivity.preferencesEditor.putString("login_device_id", SplashActivity.deviceId);
                SplashActivity.preferencesEditor.commit();

                Intent intent;

                // An empty name opens UserEmailEnter; any other name is treated as an existing
                // registration, shows a toast and goes to MainActivity with the task cleared.
                if (name.isEmpty()) {
                    intent = new Intent(UserOTPVerification.this, UserEmailEnter.class);
                } else {

                    Toast.makeText(getApplicationContext(), "You are already registered. Enjoy with dorsalix!", Toast.LENGTH_SHORT).show();
                    intent = new Intent(UserOTPVerification.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                startActivity(intent);
            } else if (result instanceof Result.Error) {
                Utils.makeResponseToast((Result.Error) result, UserOTPVerification.this);
            }

        });

        // A successful resend restarts the countdown, which replaces the one started by the click.
        viewModel.getResendOtpResult().observe(this, result -> {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (result instanceof Result.Success) {
                startResendTimer();
            } else if (result instanceof Result.Error) {
                Utils.makeResponseToast((Result.Error) result, UserOTPVerification.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always starts a timer, so resendTimer is set by now; cancelling it stops ticks
        // from touching the views of a destroyed screen.
        resendTimer.cancel();
    }

    /**
     * Maps the watched view's id to positions 1 to 4 and passes only afterTextChanged on to
     * onDigitChanged.
     */
    private class OtpDigitWatcher implements TextWatcher {

        private View digitView;

        private OtpDigitWatcher(View view) {
            digitView = view;
        }

        public void afterTextChanged(Editable editable) {
            switch (digitView.getId()) {
                case R.id.digit1:
                    onDigitChanged(1);
                    break;
                case R.id.digit2:
                    onDigitChanged(2);
                    break;
                case R.id.digit3:
                    onDigitChanged(3);
                    break;
                case R.id.digit4:
                    onDigitChanged(4);
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
