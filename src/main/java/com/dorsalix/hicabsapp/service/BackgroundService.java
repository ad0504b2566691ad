package com.dorsalix.hicabsapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorsalix.hicabsapp.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started by UserMainActivity when Play services are present. Every 30 seconds it asks for the
 * booking list with the stored token and, for an accepted booking with a vehicle number, sends the
 * local "MyData" broadcast with the vehicle number as "id", which shows the track button.
 */
public class BackgroundService extends Service {
    /**
     * The poll runs on the main thread; the request itself goes out asynchronously through
     * AsyncHttpClient.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkBookings();
            // The next poll is scheduled after the request starts, not after it returns, so a slow
            // response can overlap the next poll.
            handler.postDelayed(this, 30000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start restarts the polling instead of adding a second loop.
        handler.removeCallbacks(poll);
        handler.post(poll);
        // The default result asks the system to recreate the service after it is killed, and
        // polling starts again in onStartCommand.
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkBookings() {
        RequestParams params = new RequestParams();
        params.put("token", getSharedPreferences("myprefe", 0).getString("token", null));
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getString(R.string.api_url) + "/booking/list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Tried again on the next poll.
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8; a null body or malformed JSON ends up in the
                    // catch below.
                    JSONObject response = new JSONObject(new String(responseBody, "UTF-8"));
                    if (!response.getBoolean("success")) return;
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject booking = data.getJSONObject(i);
                        // optString gives "" for a missing key and "null" for a JSON null, which
                        // is why the check below rejects both.
                        String vehicleNo = booking.optString("vehicle_no");
                        // A vehicle number of "" or the literal "null" means no vehicle is assigned yet.
                        if (booking.getString("status").equalsIgnoreCase("accepted")
                                && !vehicleNo.equals("") && !vehicleNo.equals("null")) {
                            Intent intent = new Intent("MyData");
                            intent.putExtra("id", vehicleNo);
                            LocalBroadcastManager.getInstance(BackgroundService.this).sendBroadcast(intent);
                            // Only the first matching booking is broadcast on each poll.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Without this, the main-looper handler would keep polling after the service is gone.
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound, so it offers no binder.
        return null;
    }
}
