/*
 * Shows one booking chosen on the list page and lets the user cancel it. onCreateView copies the
 * chosen booking's values from BookingListFragment's static fields into this class's static fields
 * and fills the text views. The cancel button disables itself, shows a progress dialog and calls
 * cancelBooking, which sends a PUT with the booking id and the stored token. On a success flag,
 * showWebPage loads a follow-up page in the embedded WebView; three seconds after the page
 * finishes, the dialog closes, a toast confirms and the back stack is popped. The other endings
 * close and null the dialog and re-enable the button.
 */
package com.dorsalix.hicabsapp.account;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalix.hicabsapp.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class BookingDetailFragment extends Fragment {
    /**
     * Refilled from the list page's selection each time the view is created; being static, they
     * are shared by every instance of this class.
     */
    public static String status;
    public static String bookingId;
    public static String date;
    public static String time;
    public static String pickupCity;
    public static String pickupAddress;
    public static String dropCity;
    public static String dropAddress;
    public static String price;
    TextView statusView;
    TextView dateView;
    TextView timeView;
    TextView pickCityView;
    TextView pickAddressView;
    TextView dropCityView;
    TextView dropAddressView;
    TextView amountView;
    Button cancelButton;
    /**
     * Last parsed reply from the cancel request.
     */
    JSONObject response;
    /**
     * Null when no cancel is in progress: each ending path dismisses it and sets it back to null,
     * and the click handler builds a new one only when it is null.
     */
    ProgressDialog progressDialog;
    private WebView webView;


    private void showWebPage(String url) {
        webView.setWebViewClient(new WebViewClient() {
            //If you will not use this method url links are opeen in new browser not in webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);
                // Runs 3000 ms after each page finish, so the loaded page stays visible for that
                // time before the dialog closes and the page is left.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // A later finish (a redirect or a followed link) finds the dialog already
                        // closed or this page gone, and does nothing.
                        if (progressDialog == null || !isAdded()) return;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        cancelButton.setEnabled(true);
                        Toast.makeText(getActivity(), "Your booking canceled", Toast.LENGTH_LONG).show();
                        FragmentManager manager;
                        Fragment cpFragment = new BookingFirstFragment();
                        manager = getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        // Pops the whole back stack; the BookingFirstFragment built
                        // above is never added.
                        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        transaction.commit();
                    }
                }, 3000);
            }

        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on here as well as in onCreateView, so the page script runs
        // whichever path set up the view.
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    @SuppressLint("LongLogTag")
    public void cancelBooking() {
        RequestParams params = new RequestParams();
        // Sent as form fields, bookingid plus the token saved under "token" in the "myprefe"
        // preferences.
        params.put("bookingid", bookingId);
        System.out.print(bookingId);
        Log.e("booking id is", bookingId);

        SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("myprefe", 0);
        String token = sharedPreferences1.getString("token", null);
        params.put("token", token);
        AsyncHttpClient client = new AsyncHttpClient();
        // PUT to the api_url string resource followed by "/booking/cancel"; the handler below
        // decides whether to go on to the web page or stop.
        client.put(getResources().getString(R.string.api_url) + "/booking/cancel", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // The dialog closes and the button comes back, so the user can retry.
                progressDialog.dismiss();
                progressDialog = null;
                cancelButton.setEnabled(true);
                Toast.makeText(getActivity(), "Please check Internet connection or Server is not responding", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody, "UTF-8");
                    Log.d("response for Confirm Page connect", str);

                    response = new JSONObject(str);
                    // A reply without a boolean "success" throws JSONException and lands in the
                    // catch below, just as a body that is not JSON does.
                    boolean status = response.getBoolean("success");
                    if (status) {
                        // The booking id is appended to the page path; the dialog stays open until
                        // onPageFinished's delayed task closes it.
                        String url = "https://ride-service.example/Bookings/checkcancellive/" + bookingId;
                        showWebPage(url);
                    } else {
                        // On a false flag the server's "message" text is shown to the user as it
                        // is.
                        String message = response.getString("message");
                        Log.i("message", message);
                        android.widget.Toast.makeText(getActivity(), message, android.widget.Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        progressDialog = null;
                        cancelButton.setEnabled(true);
                    }
                } catch (Exception e) {
                    // Re-enabled so the user can retry after a parse error; the dialog closes.
                    progressDialog.dismiss();
                    progressDialog = null;
                    cancelButton.setEnabled(true);

                    Toast toast = new Toast(getActivity());
                    android.widget.Toast.makeText(getActivity(), "Please check your internet connection", android.widget.Toast.LENGTH_SHORT).show();
                    toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_booking_manage_details, container, false);
        webView = (WebView) view.findViewById(R.id.webViewbookingcancel);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //  Remove Toolbar
        try {
            // The cast and the action bar call sit in a try, so a host that is not an
            // AppCompatActivity or has no action bar only prints the exception and the page still
            // builds.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }


        statusView = (TextView) view.findViewById(R.id.txt_user_booking_status);
        dateView = (TextView) view.findViewById(R.id.txt_user_booking_date);
        timeView = (TextView) view.findViewById(R.id.txt_user_booking_time);
        pickCityView = (TextView) view.findViewById(R.id.txt_user_pick_city);
        pickAddressView = (TextView) view.findViewById(R.id.txt_user_pick_address);
        dropCityView = (TextView) view.findViewById(R.id.txt_user_drop_city);
        dropAddressView = (TextView) view.findViewById(R.id.txt_user_drop_address);
        amountView = (TextView) view.findViewById(R.id.txt_user_booking_amount);
        cancelButton = (Button) view.findViewById(R.id.btn_user_booking_cancel);

        // Values set by BookingListFragment's item click; they are read here in onCreateView and
        // stay fixed for the life of this view.
        status = BookingListFragment.selectedStatus;
        bookingId = BookingListFragment.selectedId;
        date = BookingListFragment.selectedJobDate;
        time = BookingListFragment.selectedJobTime;
        pickupCity = BookingListFragment.selectedPickupCity;
        pickupAddress = BookingListFragment.selectedPickupStreet;
        dropCity = BookingListFragment.selectedDropCity;
        dropAddress = BookingListFragment.selectedDropStreet;
        price = BookingListFragment.selectedPrice;

        statusView.setText(status);
        dateView.setText(date);
        timeView.setText(time);
        pickCityView.setText(pickupCity);
        pickAddressView.setText(pickupAddress);
        dropCityView.setText(dropCity);
        dropAddressView.setText(dropAddress);
        // The price string is shown after a euro sign, so "12.50" displays as "€12.50".
        amountView.setText("\u20AC" + price);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so repeated taps cannot send a second cancel while one is
                // pending; every ending path turns it back on.
                cancelButton.setEnabled(false);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
                cancelBooking();
            }
        });
        return view;
    }
}
