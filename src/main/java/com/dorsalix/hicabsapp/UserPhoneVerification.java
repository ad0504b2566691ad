/*
 * Screen that collects a phone number and country code and asks the server to send a verification
 * code. PhoneTextWatcher runs validatePhone on every edit to enable or disable the next button,
 * and that button passes the field text to requestOtp, which sends a PUT through AsyncHttpClient.
 * If the JSON reply has success true, the number and code are committed to shared preferences and
 * UserOTPVerification starts; otherwise the server message or a connection toast is shown. Tapping
 * the flag or the code label opens UserCountryPickup with request code 1, and onActivityResult
 * applies the chosen code and flag. Keyboard visibility drives scrolling past the background image
 * and, between onResume and onPause, hiding the system bars again.
 */
package com.dorsalix.hicabsapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UserPhoneVerification extends AppCompatActivity {
    /**
     * defaultCountryCode starts as "356" and is replaced by the picker's "txt" extra; requestOtp
     * sends and stores this value.
     */
    public String phoneNumber, flagName, defaultCountryCode = "356";
    /**
     * Drawable id looked up by the name in the picker's "flag" extra.
     */
    int flagResId;
    EditText phoneInput;
    TextView countryCodeText;
    ImageView flagIcon;
    MaterialButton nextButton;

    /**
     * These fields are filled by the latest onSuccess: the request URL, the parsed reply, its
     * success flag and, when that flag is false, its message.
     */
    String requestUrl;
    JSONObject response;
    boolean success;
    public String apiMessage;
    /**
     * Kept in a field so onPause can remove the same instance that onResume added.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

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

    /*
      Hides the status and navigation bars in sticky immersive mode.
     */
    private void hideSystemUi() {
        // IMMERSIVE_STICKY needs API 19, so older versions leave the bars unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | // keep nav bar hidden
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The global layout listener calls this again whenever it detects the keyboard.
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * When the keyboard opens, the view scrolls to one pixel below the bottom of bgImage, for
     * example 601 if the bottom is 600, and the image is made invisible; INVISIBLE keeps its
     * space, so that offset still lines up. When the keyboard closes, the view scrolls back to the
     * top and the image shows again.
     */
    private void setKeyboardVisible(boolean visible) {
        if (visible) {
            ((ScrollView) findViewById(R.id.scrollview)).smoothScrollTo(0, findViewById(R.id.bgImage).getBottom() + 1);
            findViewById(R.id.bgImage).setVisibility(View.INVISIBLE);
        } else {
            ((ScrollView) findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
            findViewById(R.id.bgImage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The soft input state is changed only if the focus request succeeded.
     */
    private void focusView(View pos) {
        if (pos.requestFocus()){
            getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Validating form
     */
    private boolean validatePhone() {

        // The text is trimmed before the check, so input of only spaces counts as empty and
        // disables the next button.
        if (phoneInput.getText().toString().trim().isEmpty()) {
            phoneInput.setError(getString(R.string.err_msg_mobile));
            nextButton.setEnabled(false);
            focusView(phoneInput);
            return false;
        } else {
            nextButton.setEnabled(true);
            return true;
        }
    }

    /**
     * The dialog is a local that the handler captures, so each request dismisses only its own
     * dialog.
     */
    public void requestOtp() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);

        if (!dialog.isShowing()) {
            dialog.show();
        }

        // phonenumber is the field text taken at click time, and countrycode is whatever
        // defaultCountryCode holds at that moment.
        RequestParams params = new RequestParams();
        params.put("phonenumber", phoneNumber);
        Log.e("Login Param phonenumber", phoneNumber);
        params.put("countrycode", defaultCountryCode);
        Log.e("Login Param countrycode", defaultCountryCode);
        params.put("apikey", "YOUR_API_KEY");

        AsyncHttpClient requestClient = new AsyncHttpClient();
        // The endpoint is the api_url string resource plus /client/number-verification, kept in a
        // field so onSuccess can log it.
        requestUrl = getResources().getString(R.string.api_url) + "/client/number-verification";
        requestClient.put(requestUrl,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
                                         byte[] responseBody, Throwable error) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        Toast.makeText(
                                getApplicationContext(),
                                "Please check Internet connection or Server is not responding",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

                        if (dialog.isShowing())
                            dialog.dismiss();

                        try {
                            // A null body or a reply that is not JSON throws into the catch below
                            // and ends in the same generic toast.
                            String response = new String(responseBody, "UTF-8");

                            Log.d("response for connect", response);

                            Log.e("Login URL", requestUrl);
                            UserPhoneVerification.this.response = new JSONObject(response);
                            Log.i("jsonResponse ", UserPhoneVerification.this.response.toString());
                            // getBoolean throws if "success" is missing; the catch below tells the
                            // user the server is not responding.
                            UserPhoneVerification.this.success = UserPhoneVerification.this.response.getBoolean("success");
                            Log.i("success", Boolean.toString(UserPhoneVerification.this.success));
                            // The values are committed before UserOTPVerification starts, because
                            // its onCreate reads them back from the same "myprefe" file.
                            if (UserPhoneVerification.this.success) {
                                SplashActivity.preferencesEditor.putString("login_country_code", defaultCountryCode);
                                SplashActivity.preferencesEditor.putString("login_mobile_number", phoneNumber);
                                SplashActivity.preferencesEditor.commit();
                                Intent intent = new Intent(UserPhoneVerification.this, UserOTPVerification.class);
                                startActivity(intent);

                            } else {
                                // getString throws if "message" is missing, which also ends in the
                                // catch.
                                apiMessage = UserPhoneVerification.this.response.getString("message");
                                Log.i("message", apiMessage);
                                // Clearing the field fires the watcher, so validatePhone marks the
                                // field with an error and disables the button again.
                                phoneInput.setText("");
                                nextButton.setEnabled(false);
                                Toast.makeText(
                                        getApplicationContext(),
                                        apiMessage,
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(
                                    getApplicationContext(),
                                    "Please check Internet connection or Server is not responding",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("RESULT****", "called");
        // Request code 1 is the country picker.
        if (resultCode == RESULT_OK) {
            Log.e("RESULT****", "OK");
            if (requestCode == 1) {
                defaultCountryCode = data.getStringExtra("txt");
                Log.e("country_code****", defaultCountryCode);
                countryCodeText.setText("+" + defaultCountryCode);

                flagName = data.getStringExtra("flag");
                Log.e("setflagicon****", String.valueOf(flagName));
                // getIdentifier resolves the name at run time and returns 0 when no drawable has
                // that name.
                flagResId = getResources().getIdentifier(flagName, "drawable", getPackageName());
                flagIcon.setImageResource(flagResId);

            }
        }
        // A cancelled picker only logs and keeps the current code and flag.
        if (resultCode == RESULT_CANCELED) {
            Log.e("RESULT****", "CANCELLED");
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_screen1);

        phoneInput = findViewById(R.id.ph_no);

        getWindow().setEnterTransition(null);
        nextButton = findViewById(R.id.next);

        flagIcon = findViewById(R.id.flag_icon);
        countryCodeText = findViewById(R.id.country_code);

        // setAnimation only schedules the slide_up animation, and it plays when animationlayout is
        // next drawn.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        findViewById(R.id.animationlayout).setAnimation(animation);

        // The button stays disabled until validatePhone sees non-empty text.
        nextButton.setEnabled(false);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(phoneInput));

        /*
          When the keyboard opens, scroll past the background image and hide it
         */
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(UserPhoneVerification.this, isOpen -> setKeyboardVisible(isOpen));

        // The number is read untrimmed at click time and stored in phoneNumber for requestOtp.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard();
                phoneNumber = phoneInput.getText().toString();
                requestOtp();
            }
        });

        // The flag and the code label both start the picker with request code 1, which
        // onActivityResult matches.
        flagIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(UserPhoneVerification.this, UserCountryPickup.class);
                startActivityForResult(intent, 1);
            }
        });

        countryCodeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(UserPhoneVerification.this, UserCountryPickup.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * After activity resumed, add layout change listener to detect when keyboard opens and hide system UI if so
     */
    @Override
    protected void onResume() {
        super.onResume();
        final View decorView = getWindow().getDecorView();
        // The listener added on every resume is removed again in onPause.
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // For example, a root height of 2000 with a visible bottom of 1200 gives 800,
                // which is over the 300 threshold, so the bars are hidden; a gap of about 100
                // stays under it.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    hideSystemUi();
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * Sends edits of the ph_no field to validatePhone and ignores its boolean result; the switch
     * skips any other view.
     */
    private class PhoneTextWatcher implements TextWatcher {

        private View phoneView;

        private PhoneTextWatcher(View view) {
            phoneView = view;
        }

        public void afterTextChanged(Editable editable) {
            switch (phoneView.getId()) {
                case R.id.ph_no:
                    validatePhone();
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
