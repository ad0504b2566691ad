/*
 * Fetches the signed-in user's bookings and shows them in a list; tapping a row opens
 * BookingDetailFragment for that booking. loadBookings replaces a set of parallel lists, GETs
 * "/booking/list" with the stored token, and on a success flag appends one value per booking to
 * every list. Index i in each list therefore describes the same booking, and the adapter and click
 * handler both rely on that. onCreateView starts the load before it finds the ListView; the
 * response callback uses that view, so it depends on the callback running after onCreateView
 * returns. A click copies the row's values into the static selected fields, which
 * BookingDetailFragment reads when it builds its view.
 */
package com.dorsalix.hicabsapp.account;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.booking.BookingListAdapter;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingListFragment extends Fragment {

    /**
     * Written by the row click handler and read by BookingDetailFragment; static, so they keep the
     * last selection after this fragment is gone.
     */
    public static String selectedId;
    public static String selectedBookingId;
    public static String selectedPickupCity;
    public static String selectedPickupStreet;
    public static String selectedPickupLat;
    public static String selectedPickupLong;
    public static String selectedDropCity;
    public static String selectedDropStreet;
    public static String selectedDropLat;
    public static String selectedDropLong;
    public static String selectedJobDate;
    public static String selectedJobTime;
    public static String selectedPrice;
    public static String selectedStatus;
    ListView bookingList;
    /**
     * Parallel lists: each successful load appends to all of them in the same loop pass, keeping
     * equal lengths and matching indices.
     */
    List<String> ids = new ArrayList<String>();
    List<String> bookingIds = new ArrayList<>();
    List<String> pickupCities = new ArrayList<>();
    List<String> pickupStreets = new ArrayList<>();
    List<String> pickupLats = new ArrayList<>();
    List<String> pickupLongs = new ArrayList<>();
    List<String> dropCities = new ArrayList<>();
    List<String> dropLats = new ArrayList<>();
    List<String> dropLongs = new ArrayList<>();
    List<String> dropStreets = new ArrayList<>();
    List<String> jobDates = new ArrayList<String>();
    List<String> jobTimes = new ArrayList<String>();
    List<String> prices = new ArrayList<String>();
    List<String> statuses = new ArrayList<>();
    List<String> vehicleIds = new ArrayList<>();
    List<String> vehicleNos = new ArrayList<>();
    List<String> reviewedFlags = new ArrayList<>();


    public void loadBookings() {
        // New lists on every call, so a reload starts empty instead of appending to the previous
        // results.
        ids = new ArrayList<String>();
        bookingIds = new ArrayList<>();
        pickupCities = new ArrayList<>();
        pickupStreets = new ArrayList<>();
        pickupLats = new ArrayList<>();
        pickupLongs = new ArrayList<>();
        dropCities = new ArrayList<>();
        dropLats = new ArrayList<>();
        dropLongs = new ArrayList<>();
        dropStreets = new ArrayList<>();
        jobDates = new ArrayList<String>();
        jobTimes = new ArrayList<String>();
        prices = new ArrayList<String>();
        statuses = new ArrayList<>();
        vehicleIds = new ArrayList<>();
        vehicleNos = new ArrayList<>();
        reviewedFlags = new ArrayList<>();
        // Not cancelable by an outside tap; both response callbacks dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        if (!progressDialog.isShowing()) progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("myprefe", 0);

        String token = sharedPreferences1.getString("token", null);
        params.put("token", token);
        // GET with the token as a request parameter; the callbacks below clear the dialog before
        // checking whether the page still has an activity.
        client.get(getResources().getString(R.string.api_url) + "/booking/list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (progressDialog.isShowing()) progressDialog.dismiss();
                // A page the user has left has no activity to show anything on.
                if (getActivity() == null) return;
                android.widget.Toast.makeText(getActivity(), "Please check internet connection ",android. widget.Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (getActivity() == null) return;
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.i("response ", response);
                    JSONObject j = new JSONObject(response);
                    // The "success" flag picks between filling the list and showing the server's
                    // "message".
                    boolean status = j.getBoolean("success");
                    Log.i("jArray", j.toString());
                    Toast toast = null;
                    if (status) {
                        JSONArray jArray = j.getJSONArray("data");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObj = jArray.getJSONObject(i);
                            // getString throws on any missing key, which aborts the whole loop and
                            // shows the catch toast; vehicle_id and vehicle_no use optString, so a
                            // missing one becomes an empty string instead.
                            String id = jObj.getString("id");
                            String bookingid = jObj.getString("dbookingid");
                            String pickupcity = jObj.getString("pickupcity");
                            String pickupstreet = jObj.getString("pickupStreet");
                            String picuplat = jObj.getString("picup_lat");
                            String picuplong = jObj.getString("picup_long");
                            String dropcity = jObj.getString("dropcity");
                            String dropstreet = jObj.getString("dropStreet");
                            String droplat = jObj.getString("drop_lat");
                            String droplong = jObj.getString("drop_long");
                            String jobdate = jObj.getString("jobdate");
                            String reviewed = jObj.getString("reviewed");
                            String vehicleId = jObj.optString("vehicle_id");
                            String vehicleNo = jObj.optString("vehicle_no");
                            Log.e("jobdate", jobdate);
                            // Parsing and formatting with the same pattern normalises the text: a
                            // lenient parse accepts a single-digit day or month, and formatting
                            // adds the leading zero. If the parse fails, jobdate keeps the
                            // server's text.
                            SimpleDateFormat csvDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            SimpleDateFormat mDateFormat = new SimpleDateFormat("dd-MM-yyyy");

                            try {
                                Date date = csvDateFormat.parse(jobdate);
                                Log.e("date", date.toString());
                                jobdate = mDateFormat.format(date);
                                Log.e("date", jobdate);
                            } catch (ParseException e) {

                            }
                            Log.e("jobdate********", jobdate);


                            String jobTime = jObj.getString("jobTime");

                            // Drops the seconds: "14:30:00" becomes "14:30"; text that does not
                            // match HH:mm:ss is kept unchanged.
                            SimpleDateFormat input = new SimpleDateFormat("HH:mm:ss");
                            SimpleDateFormat output = new SimpleDateFormat("HH:mm");

                            try {
                                Date Time = input.parse(jobTime);
                                jobTime = output.format(Time);
                                Log.e("Time", jobTime);

                            } catch (ParseException e) {

                            }

                            String price = jObj.getString("price");
                            String status1 = jObj.getString("status");

                            Log.i("result", id);
                            Log.i("result", pickupcity);
                            Log.i("result", dropcity);
                            Log.i("result", jobdate);
                            Log.i("result", jobTime);
                            Log.i("result", price);

                            ids.add(id);
                            bookingIds.add(bookingid);
                            pickupCities.add(pickupcity);
                            pickupStreets.add(pickupstreet);
                            pickupLats.add(picuplat);
                            pickupLongs.add(picuplong);
                            dropCities.add(dropcity);
                            dropStreets.add(dropstreet);
                            dropLats.add(droplat);
                            dropLongs.add(droplong);
                            jobDates.add(jobdate);
                            jobTimes.add(jobTime);
                            prices.add(price);
                            statuses.add(status1);
                            vehicleIds.add(vehicleId);
                            reviewedFlags.add(reviewed);
                            vehicleNos.add(vehicleNo);
                        }

                        // The adapter receives this fragment, the activity and a subset of the
                        // lists in the order of its constructor's parameters; the coordinate and
                        // city lists are not passed.
                        BookingListAdapter adapter = new BookingListAdapter(BookingListFragment.this, getActivity(), ids, bookingIds, statuses, pickupStreets, dropStreets, jobDates, jobTimes, prices,reviewedFlags, vehicleIds, vehicleNos);
                        bookingList.setAdapter(adapter);
                        // The lists grow together, so this is true exactly when "data" held at
                        // least one element; in that case no toast is shown.
                        if (ids.size() != 0 || bookingIds.size() != 0 || statuses.size() != 0) {
                            return;
                        }
                        // An empty "data" array still sets an empty adapter and then shows this
                        // notice.
                        toast = android.widget.Toast.makeText(getActivity(), "No Booking Found.", Toast.LENGTH_SHORT);
                    } else {
                        String message = j.getString("message");
                        Log.i("message", message);
                        toast = android.widget.Toast.makeText(getActivity(), message, android.widget.Toast.LENGTH_SHORT);
                    }
                    // Both branches above assign toast before this line, so it is never null here.
                    toast.show();

                } catch (Exception e) {

                    // Reached on a body that is not JSON or a missing required key; the user sees
                    // the connection message.
                    Toast toast = new Toast(getActivity());
                    android.widget.Toast.makeText(getActivity(), "Please check internet connection", android.widget.Toast.LENGTH_SHORT).show();
                    toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, 0);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_booking_manage, container, false);

        // Started before bookingList is assigned below; the response callback that sets the
        // adapter runs later.
        loadBookings();

        //  Remove Toolbar
        try {
            // Hiding the action bar is wrapped so that a host without an AppCompat action bar does
            // not stop the view from being built.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().hide();

        } catch (Exception e) {
            e.printStackTrace();
        }

        bookingList = (ListView) view.findViewById(R.id.booking_manage_list);

        bookingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String value = ids.get(position);
                // position indexes the parallel lists filled by the latest load.
                selectedId = ids.get(position);
                selectedBookingId = bookingIds.get(position);
                selectedPickupCity = pickupCities.get(position);
                selectedPickupStreet = pickupStreets.get(position);
                selectedPickupLat = pickupLats.get(position);
                selectedPickupLong = pickupLongs.get(position);
                selectedDropCity = dropCities.get(position);
                selectedDropStreet = dropStreets.get(position);
                selectedDropLat = dropLats.get(position);
                selectedDropLong = dropLongs.get(position);
                selectedJobDate = jobDates.get(position);
                selectedJobTime = jobTimes.get(position);
                selectedPrice = prices.get(position);
                selectedStatus = statuses.get(position);
                Fragment cpFragment = new BookingDetailFragment();
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Replaces the main content with the detail page and records it on the back stack,
                // so Back returns to this list.
                transaction.replace(R.id.main_content, cpFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return view;
    }
}
