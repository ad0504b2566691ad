/*
 * Shows the booking home screen. It fetches the user's bookings and shows a tracking button when
 * the first booking is accepted and has a vehicle number; otherwise it shows a placeholder image.
 * Two buttons start a booking: "now" stores a time fifteen minutes ahead in static fields, and
 * "later" opens BookingTimeFragment. On resume, and when either button is tapped, it asks the
 * server for the last booking's review state, and an unreviewed booking gets a rating popup whose
 * submit or close buttons post a review or a decline. Each request carries the token from the
 * "myprefe" preferences, and a local "MyData" broadcast can supply a vehicle number and reveal the
 * tracking button.
 */
package com.dorsalix.hicabsapp.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.TrackingActivity;

import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance is retained across configuration changes (see onCreateView), so the receiver
 * registration and the list fields stay with the same object through a rotation.
 */
public class BookingFirstFragment extends Fragment {
    Button nowButton, laterButton, trackButton;
    /**
     * These are static, so the chosen date and time stay readable from other classes after this
     * fragment is gone. Here only the "now" button writes them, as "dd-MM-yyyy" and "HH:mm".
     */
    public static String bookingDate;
    public static String bookingTime;
    /**
     * Set true by "now" and false by "later"; nothing in this class reads it.
     */
    public static boolean bookingScheduled;
    public ImageView emptyImage;
    /**
     * Rebuilt on each showRatingDialog call; the submit and close listeners dismiss whichever
     * dialog was built last.
     */
    AlertDialog ratingDialog;
    /**
     * Gates the rating popup. It is reset to true whenever the view is created and set false once
     * any rating dialog is dismissed. After the first dismissal, later review checks still build a
     * dialog but do not show it until the view is recreated.
     */
    Boolean ratingDialogShown = true;

    /**
     * Parallel lists filled by loadBookingList: index i of each list describes the same booking
     * from the server's "data" array, in server order. Only index 0 of statuses and vehicleNumbers
     * drives the screen, and vehicleNumbers can also be seeded by the broadcast receiver.
     */
    List<String> bookingIds = new ArrayList<>();
    List<String> dbookingIds = new ArrayList<>();
    List<String> pickupCities = new ArrayList<>();
    List<String> pickupStreets = new ArrayList<>();
    List<String> pickupLats = new ArrayList<>();
    List<String> pickupLongs = new ArrayList<>();
    List<String> dropCities = new ArrayList<>();
    List<String> dropLats = new ArrayList<>();
    List<String> dropLongs = new ArrayList<>();
    List<String> dropStreets = new ArrayList<>();
    List<String> jobDates = new ArrayList<>();
    List<String> jobTimes = new ArrayList<>();
    List<String> prices = new ArrayList<>();
    List<String> statuses = new ArrayList<>();
    List<String> vehicleIds = new ArrayList<>();
    List<String> vehicleNumbers = new ArrayList<>();
    List<String> reviewedFlags = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView, so a retained instance registers once and
        // pairs with the unregister in onDestroy. The guard skips registration when no context is
        // attached.
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(bookingReceiver, new IntentFilter("MyData"));
    }

    /**
     * Asks the server for the most recent booking and opens the rating popup when its "reviewed"
     * field is the string "0". It is called from onResume, and the handler runs asynchronously
     * after the request completes.
     */
    private void fetchLastBookingReview() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Wrapped so that a missing context only logs. The request is then still sent, with no
        // token parameter.
        try {

            SharedPreferences sharedPref = getContext()
                    .getSharedPreferences("myprefe", Context.MODE_PRIVATE);
            String token = sharedPref.getString("token", null);
            params.put("token", token);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The base URL comes from the api_url string resource, and the token travels as a query
        // parameter of this GET.
        client.get(getResources().
                getString(R.string.api_url) + "/booking/lastbookingreview", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[]
                    responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please check internet connection "
                        , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    String result = new String(responseBody, "UTF-8");
                    Log.i("response ", result);
                    JSONObject jsonObj = new JSONObject(result);
                    boolean success = jsonObj.getBoolean("success");
                    if (success) {
                        // Only the first entry of "data" is read. An empty array, or a missing
                        // "id" or "reviewed" key, throws inside this try, the catch below swallows
                        // it, and no popup appears.
                        String bookingId = jsonObj.getJSONArray("data").getJSONObject(0).getString("id");
                        String reviewed = jsonObj.getJSONArray("data").getJSONObject(0).getString("reviewed");
                        // Any other value, such as "1", counts as reviewed and shows nothing.
                        if (reviewed.equals("0"))
                            showRatingDialog(bookingId);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same request with the same handling as fetchLastBookingReview and is triggered by
     * the "later" button. Here the preferences read is not wrapped, so a null context throws
     * instead of being logged.
     */
    private void fetchLastBookingReviewForLater() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();
        SharedPreferences sharedPref = getContext()
                .getSharedPreferences("myprefe", Context.MODE_PRIVATE);
        String token = sharedPref.getString("token", null);
        params.put("token", token);

        client.get(getResources().
                getString(R.string.api_url) + "/booking/lastbookingreview", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[]
                    responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please check internet connection "
                        , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    String result = new String(responseBody, "UTF-8");
                    Log.i("response ", result);
                    JSONObject jsonObj = new JSONObject(result);
                    boolean success = jsonObj.getBoolean("success");
                    if (success) {
                        String bookingId = jsonObj.getJSONArray("data").getJSONObject(0).getString("id");
                        String reviewed = jsonObj.getJSONArray("data").getJSONObject(0).getString("reviewed");
                        if (reviewed.equals("0"))
                            showRatingDialog(bookingId);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Behaves the same as fetchLastBookingReview, including the guarded token read, and is
     * triggered by the "now" button.
     */
    private void fetchLastBookingReviewForNow() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();

        try {

            SharedPreferences sharedPref = getContext()
                    .getSharedPreferences("myprefe", Context.MODE_PRIVATE);
            String token = sharedPref.getString("token", null);
            params.put("token", token);

        } catch (Exception e) {
            e.printStackTrace();
        }

        client.get(getResources().
                getString(R.string.api_url) + "/booking/lastbookingreview", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[]
                    responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please check internet connection "
                        , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    String result = new String(responseBody, "UTF-8");
                    Log.i("response ", result);
                    JSONObject jsonObj = new JSONObject(result);
                    boolean success = jsonObj.getBoolean("success");
                    if (success) {
                        String bookingId = jsonObj.getJSONArray("data").getJSONObject(0).getString("id");
                        String reviewed = jsonObj.getJSONArray("data").getJSONObject(0).getString("reviewed");
                        if (reviewed.equals("0"))
                            showRatingDialog(bookingId);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void hideKeyboard() {
        // Only hide when some view currently has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.booking_first, container, false);
        ratingDialogShown = true;
        // Keeps this instance across configuration changes, so onCreate and the receiver
        // registration do not run again and the fields keep their values. onCreateView still runs
        // for each new view.
        setRetainInstance(true);
        // Catches both a null action bar and an activity that is not an AppCompatActivity, so the
        // screen still builds with the bar left visible.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        nowButton = view.findViewById(R.id.btn_now);
        laterButton = view.findViewById(R.id.btn_later);
        trackButton = view.findViewById(R.id.btn_track1);
        emptyImage = view.findViewById(R.id.imageView2);
        hideKeyboard();

        // Starts a list request now, and onResume starts another right after. Each request
        // replaces the lists, so the last response to arrive decides what is shown.
        loadBookingList();
        // Passes the first vehicle number as the "vehicleno" extra to TrackingActivity. The button
        // is made visible only at points where that list already holds an entry.
        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TrackingActivity.class);
                intent.putExtra("vehicleno", vehicleNumbers.get(0));
                getActivity().startActivity(intent);
            }
        });

        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The review check runs asynchronously alongside the setup below, so the rating
                // popup may appear after the times are stored.
                fetchLastBookingReviewForNow();
                Calendar calendar = Calendar.getInstance();
                // Calendar rolls the day over, so a tap at 23:50 gives bookingTime "00:05" and the
                // following day's date in bookingDate.
                calendar.add(Calendar.MINUTE, 15);
                // Both patterns use the default locale and time zone, and "HH" is 24-hour, so
                // 15:07 stays "15:07".
                SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                bookingDate = dateFormatter.format(calendar.getTime());
                bookingTime = timeFormatter.format(calendar.getTime());
                // No navigation happens here; only the static fields change and the review check
                // starts.
                bookingScheduled = true;
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchLastBookingReviewForLater();
                bookingScheduled = false;
                // Replaces the content area with BookingTimeFragment. addToBackStack lets Back
                // return here, which recreates this view and runs onResume, reloading the list.
                Fragment fragment = new BookingTimeFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.main_content, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        return view;
    }

    /**
     * Accepts a local broadcast with action "MyData" and treats its "id" extra as a vehicle
     * number. The number is stored only when none is known yet, so one already loaded for the
     * first booking is kept. The track button is shown either way.
     */
    private BroadcastReceiver bookingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (vehicleNumbers.size() == 0)
                vehicleNumbers.add(intent.getStringExtra("id"));

            trackButton.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. With a retained instance this runs when the
        // fragment is finished, not on rotation.
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bookingReceiver);
    }

    /**
     * Builds the rating popup for bookingId. Submit posts the rating and comment, the close icon
     * posts a decline, and the rating bar adjusts the feedback hint. The dialog is stored in
     * ratingDialog so the listeners can dismiss it, and it is shown only while ratingDialogShown
     * is true.
     */
    private void showRatingDialog(String bookingId) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent; the AlertDialog hosts it through setView.
        View view = inflater.inflate(R.layout.activity_rating_popup, null);
        final RatingBar ratingBar = view.findViewById(R.id.ratingbar);
        final EditText feedback = view.findViewById(R.id.feedback);
        TextView title = view.findViewById(R.id.app_rate_dialog_title_text);
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(title, androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        ImageView button = view.findViewById(R.id.closebutton);
        Button submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rating below 1 keeps the dialog open and shows a prompt. A rating of 1 or more
                // closes the dialog before the request is sent, so a failed post still leaves the
                // dialog closed.
                if (ratingBar.getRating() < 1) {
                    Toast.makeText(getActivity(), "Please rate it.", Toast.LENGTH_SHORT).show();
                } else {
                    ratingDialog.dismiss();

                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
                    RequestParams params = new RequestParams();

                    SharedPreferences sharedPref = getContext()
                            .getSharedPreferences("myprefe", Context.MODE_PRIVATE);
                    String token = sharedPref.getString("token", null);
                    params.put("token", token);
                    params.put("bookingId", bookingId);
                    // The float rating is sent as text, so 4 stars becomes "4.0".
                    params.put("rating", ratingBar.getRating() + "");
                    // The comment may be empty; it is sent as typed.
                    params.put("comment", feedback.getText().toString());

                    client.post(getActivity().getResources().
                            getString(R.string.api_url) + "/booking/customerreview", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Please check internet connection ", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {

                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            try {
                                String result = new String(responseBody, "UTF-8");
                                Log.i("response ", result);
                                JSONObject jsonObj = new JSONObject(result);
                                // optString gives "" when "message" is missing, so the toast may
                                // be blank rather than the parsing failing.
                                String message = jsonObj.optString("message");


                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing also fires onRatingDialogDismissed, so the popup will not reappear
                // for this view even if the decline post fails.
                ratingDialog.dismiss();
                com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
                RequestParams params = new RequestParams();
                SharedPreferences sharedPref = getContext()
                        .getSharedPreferences("myprefe", Context.MODE_PRIVATE);
                String token = sharedPref.getString("token", null);
                params.put("token", token);
                params.put("bookingId", bookingId);
                // Posts a decline for this booking; unlike submit, it sends no rating or comment.
                client.post(getActivity().getResources().
                        getString(R.string.api_url) + "/booking/reviewdecline", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

                        Toast.makeText(getActivity(), "Please check internet connection ", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                        try {
                            String result = new String(responseBody, "UTF-8");
                            Log.i("response ", result);
                            JSONObject jsonObj = new JSONObject(result);
                            String message = jsonObj.optString("message");


                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // 1 or 2 stars ask what went wrong, 4 or 5 ask what was enjoyed, and 3, or any
                // value strictly between 2 and 4, asks for suggestions.
                if (rating <= 2) {
                    feedback.setHint("Please let us know, what went wrong ? ");
                } else if (rating >= 4) {
                    feedback.setHint("Please share with us, what you enjoyed. Thank you.");
                } else {
                    feedback.setHint("Please provide suggestions to improve our service.");
                }
            }
        });
        // The dialog is cancelable, so Back or a tap outside also dismisses it and clears
        // ratingDialogShown, but sends no decline to the server.
        ratingDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setView(view)
                .create();

        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog panel colour.
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingDialog.setOnDismissListener(dialog -> onRatingDialogDismissed(dialog));
        // When the gate is false the dialog is still built and its listeners attached, but it is
        // never shown.
        if (ratingDialogShown)
            ratingDialog.show();
    }

    /**
     * Runs for every way the dialog closes: submit, the close icon, Back or a tap outside.
     */
    private void onRatingDialogDismissed(DialogInterface dialog) {
        ratingDialogShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from BookingTimeFragment or TrackingActivity. An
        // unreviewed last booking therefore prompts again unless the popup was already dismissed
        // for this view.
        fetchLastBookingReview();
        try {
            // Wrapped so that a failure while setting up the request, such as a missing context,
            // only logs.
            loadBookingList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads all bookings for the stored token and updates the track button. Each list is
     * replaced with a new one and then refilled in the response callback, so the lists stay empty
     * until the response arrives. A non-cancelable "Please wait.." dialog covers the screen until
     * either callback dismisses it.
     */
    public void loadBookingList() {

        bookingIds = new ArrayList<>();
        dbookingIds= new ArrayList<>();
        pickupCities = new ArrayList<>();
        pickupStreets = new ArrayList<>();
        pickupLats = new ArrayList<>();
        pickupLongs = new ArrayList<>();
        dropCities = new ArrayList<>();
        dropLats = new ArrayList<>();
        dropLongs = new ArrayList<>();
        dropStreets = new ArrayList<>();
        jobDates = new ArrayList<>();
        jobTimes = new ArrayList<>();
        prices = new ArrayList<>();
        statuses = new ArrayList<>();
        vehicleIds = new ArrayList<>();
        vehicleNumbers = new ArrayList<>();
        reviewedFlags = new ArrayList<>();

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing())
            progressDialog.show();
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();
        SharedPreferences sharedPref = getContext()
                .getSharedPreferences("myprefe", Context.MODE_PRIVATE);
        String token = sharedPref.getString("token", null);
        params.put("token", token);
        client.get(getResources().
                getString(R.string.api_url) + "/booking/list", params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[]
                    responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A screen the user has left has no activity to show anything on.
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), "Please check internet connection "
                        , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Same guard as in onFailure: once the fragment is detached there is no activity
                // for the toasts or view updates below.
                if (getActivity() == null)
                    return;
                try {
                    String result = new String(responseBody, "UTF-8");
                    Log.i("response ", result);
                    JSONObject jsonObj = new JSONObject(result);
                    boolean success = jsonObj.getBoolean("success");
                    String message = "";

                    Log.i("jArray", jsonObj.toString());

                    if (success) {
                        JSONArray jArray = jsonObj.getJSONArray("data");
                        // Fields read with getString are required. A missing one throws, ends the
                        // loop in the catch below and leaves the lists only partly filled.
                        // vehicle_id and vehicle_no use optString and become "" when absent.
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject dataObject = jArray.getJSONObject(i);

                            String result1 = dataObject.getString("id");

                            String dbookingId = dataObject.getString("dbookingid");

                            String result3 = dataObject.getString("pickupcity");
                            String pickupStreet = dataObject.getString("pickupStreet");
                            String pl = dataObject.getString("picup_lat");
                            String platlong = dataObject.getString("picup_long");
                            String dropLocation = dataObject.getString("dropcity");
                            String dropStreet = dataObject.getString("dropStreet");
                            String dl = dataObject.getString("drop_lat");
                            String dlatlong = dataObject.getString("drop_long");
                            String result4 = dataObject.getString("jobdate");
                            String reviewed = dataObject.getString("reviewed");
                            String vehicleId = dataObject.optString("vehicle_id");
                            String vehicleno = dataObject.optString("vehicle_no");

                            Log.e("jobdate",result4);
                            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat dateformat1 = new SimpleDateFormat("dd-MM-yyyy");
                            try {
                                // Parsing and formatting with the same pattern normalizes the
                                // value. Lenient parsing turns a day of "5" and month of "3" into
                                // "05-03-…", and text after the year is dropped by the reformat.
                                Date date = dateformat.parse(result4);
                                Log.e("date", date.toString());
                                result4 = dateformat1.format(date);
                                Log.e("date",result4);
                            } catch (ParseException e) {
                                //do nothing
                            }
                            // A date that fails to parse is kept exactly as the server sent it.
                            Log.e("jobdate********",result4);

                            String result5 = dataObject.getString("jobTime");

                            //for 24 hour format
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                            SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");

                              try {
                                // Drops the seconds, so "14:30:00" becomes "14:30". A value
                                // without seconds, such as "14:30", fails to parse and is kept
                                // unchanged.
                                result5 =dateFormat1.format(dateFormat.parse(result5));
                                Log.e("Time",result5);

                            } catch (ParseException e) {
                                //do nothing
                            }

                            String result6 = dataObject.getString("price");
                            String status = dataObject.getString("status");
                            Log.i("result", result1);
                            Log.i("result", result3);
                            Log.i("result", dropLocation);
                            Log.i("result", result4);
                            Log.i("result", result5);
                            Log.i("result", result6);


                            // Each of the seventeen lists gets exactly one entry per booking,
                            // which keeps their indexes aligned.
                            bookingIds.add(result1);
                            dbookingIds.add(dbookingId);
                            pickupCities.add(result3);
                            pickupStreets.add(pickupStreet);
                            pickupLats.add(pl);
                            pickupLongs.add(platlong);
                            dropCities.add(dropLocation);
                            dropStreets.add(dropStreet);
                            dropLats.add(dl);
                            dropLongs.add(dlatlong);
                            jobDates.add(result4);
                            jobTimes.add(result5);
                            prices.add(result6);
                            statuses.add(status);
                            vehicleIds.add(vehicleId);
                            reviewedFlags.add(reviewed);
                            vehicleNumbers.add(vehicleno);

                        }

                        // Only the first booking decides. The track button appears when its status
                        // is "accepted" in any letter case and it has a vehicle number. Every
                        // other case, including an empty list, shows the empty image.
                        if(bookingIds.size()>0) {
                            if (statuses.get(0).equalsIgnoreCase("accepted")) {
                                // A vehicle number of "" (missing key) or "null" (a JSON null read
                                // through optString) counts as no vehicle.
                                if(!vehicleNumbers.get(0).toString().equals("") && vehicleNumbers.get(0)!=null && !vehicleNumbers.get(0).equals("null")) {
                                    trackButton.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.GONE);
                                }else{
                                    trackButton.setVisibility(View.GONE);
                                    emptyImage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                trackButton.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                            }
                        }else {
                            trackButton.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // When success is false, the server's "message" is shown. If that key is
                        // missing, getString throws and the catch shows the connection toast
                        // instead.
                        message = jsonObj.getString("message");
                        Log.i("message", message);
                        Toast.makeText(getActivity(),
                                message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Any JSON or parsing error, not only network trouble, ends here and shows the
                    // connection toast.
                    Toast toast = new Toast(getActivity());

                    Toast.makeText(getActivity(),
                            "Please check internet connection", Toast.LENGTH_SHORT).show();
                    toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
                    ex.printStackTrace();
                }
            }
        });
    }
}
