/*
 * Fetches and shows the signed-in client's wallet balance and per-booking credit limit. When the
 * view is built it sends the token from the "myprefe" preferences in a GET request and writes both
 * values into text views from the UI-thread callback. Failures show a toast, and parse errors are
 * only printed.
 */
package com.dorsalix.hicabsapp.account;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorsalix.hicabsapp.R;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class WalletFragment extends Fragment {
    TextView walletAmountView, walletLimitView;
    boolean success;
    JSONObject response;
    /**
     * Only written by the load callback; nothing in this class reads it back.
     */
    String walletAmount;
    public static String lastMessage;

    /**
     * Shows a non-cancellable dialog for the duration of the request; both callbacks dismiss it
     * before doing anything else.
     */
    public void loadWallet(){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        SharedPreferences preference = getContext().getSharedPreferences("myprefe", 0);
        String token = preference.getString("token", null);

        RequestParams params = new RequestParams();
        params.put("token", token);

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

        final String URL = this.getResources().getString(R.string.api_url) + "/client/wallet";

        client.get(URL,params,new com.loopj.android.http.AsyncHttpResponseHandler()
        {

            @Override
            public void onFailure( int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Covers both connection errors and non-2xx responses with one message.
                Toast.makeText(getActivity(), "Please check Internet connection or Server is not responding", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                String jsonResponse;
                // Malformed JSON or a missing key throws, is printed, and leaves both views
                // unchanged.
                try {
                    jsonResponse = new String(responseBody, "UTF-8");
                    Log.d("response for connect", jsonResponse);
                    Log.e("URL ", URL);
                    response = new JSONObject(jsonResponse);
                    Log.i("jsonResponse ", response.toString());
                    success = response.getBoolean("success");
                    Log.i("success", Boolean.toString(success));
                    if (success) {
                        JSONObject wallet = response.getJSONObject("results");
                        walletAmount = wallet.getString("wallet_amount");
                        // The limit is read from the top level of the response, not from "results"
                        // like the balance.
                        String walletLimit = response.getString("discount_limit");
                        // For a limit of "5" the text reads "You can use 5€ credit on each
                        // booking"; the balance is shown as the raw string.
                        walletLimitView.setText("You can use "+walletLimit+"€ credit on each booking");
                        walletAmountView.setText(walletAmount);


                    } else {
                        //not success
                        lastMessage = response.getString("message");
                        Log.i("message", lastMessage);
                        Toast.makeText(getActivity(), lastMessage, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up before loadWallet so the callback can fill them.
        View view = inflater.inflate(R.layout.fragment_dorsalix_wallet, container, false);
        setHasOptionsMenu(true);
        walletAmountView = (TextView) view.findViewById(R.id.wallet_amount);
        walletLimitView = (TextView) view.findViewById(R.id.wallet_limit);
        loadWallet();
        // Throws if the host has no support action bar or is not an AppCompatActivity; this is
        // caught so the view is still returned.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
