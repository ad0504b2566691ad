/*
 * Shows the signed-in client's profile and lets the user edit the name and email. When the view is
 * built, it fetches the profile with the token from the "myprefe" preferences and fills the name,
 * email and phone views. The options menu switches between a read-only state (modify shown) and an
 * editing state (done shown). Done checks both fields, hides the keyboard and posts the update; on
 * success the fields lock again. The name and email fields pass the edited values from the menu
 * handler to saveProfile, while each network callback overwrites success, response and
 * lastMessage.
 */
package com.dorsalix.hicabsapp.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.SplashActivity;
import com.dorsalix.hicabsapp.UserPhoneVerification;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    /**
     * Assigned in onCreateView before loadProfile starts, so the load callback always has views to
     * write into.
     */
    EditText nameEdit, emailEdit;
    TextView phoneView;
    /**
     * Hold the last loaded or edited values; the done handler overwrites name and email just
     * before saveProfile sends them.
     */
    String name, email, phone;
    boolean success;
    JSONObject response;
    /**
     * Static, so it is shared by every instance and by WalletFragment's separate copy only in
     * name; each failed response here replaces it.
     */
    public static String lastMessage;
    /**
     * Taken from the menu in onCreateOptionsMenu; saveProfile's success callback toggles them, so
     * they must be set before a save can finish.
     */
    private MenuItem doneItem, modifyItem;
    Button logOutButton;

    /**
     * Uses the focused view's window token to close the soft keyboard; if nothing has focus there
     * is no token and the keyboard is left as it is.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with a forced show request.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fetches the profile asynchronously and fills the three views from the "results" object; the
     * dialog cannot be cancelled, so the screen is blocked until one of the two callbacks
     * dismisses it.
     */
    public void loadProfile(){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Mode 0 is MODE_PRIVATE; if no token was stored, null is put into the request params as
        // it is.
        SharedPreferences preference = getContext().getSharedPreferences("myprefe", 0);
        String token = preference.getString("token", null);

        RequestParams params = new RequestParams();
        params.put("token", token);

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

        final String URL = this.getResources().getString(R.string.api_url) + "/client/me";

        // The token goes as a query parameter of the GET; the handler is created on the UI thread,
        // so its callbacks run there and may touch views directly.
        client.get(URL,params,new com.loopj.android.http.AsyncHttpResponseHandler()
        {

            @Override
            public void onFailure( int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Connection errors and non-2xx responses both arrive here and show the same
                // generic message.
                Toast.makeText(getActivity(), "Please check Internet connection or Server is not responding", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                String jsonResponse;
                // Any failure while decoding or reading the JSON (bad encoding, malformed body,
                // missing "success" or field) is only printed; the dialog is already gone and the
                // views keep their old text.
                try {
                    jsonResponse = new String(responseBody, "UTF-8");
                    Log.d("response for connect", jsonResponse);
                    Log.e("URL ", URL);
                    response = new JSONObject(jsonResponse);
                    Log.i("jsonResponse ", response.toString());
                    success = response.getBoolean("success");
                    Log.i("success", Boolean.toString(success));
                    // "results" is read before success is checked; a failure response may lack
                    // it, so it is read as optional and the failure's message is still shown.
                    JSONObject profile = response.optJSONObject("results");
                    if (success) {

                        // If "results" is absent on a success response, profile is null and the
                        // exception is caught below, leaving the fields empty.
                        name = profile.getString("fName");
                        email = profile.getString("email_id");
                        phone = profile.getString("phone");

                        nameEdit.setText(name);
                        emailEdit.setText(email);
                        phoneView.setText(phone);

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

    /**
     * Posts the edited name and email with the stored token. Both fields must be non-null before
     * the call, because Log.e rejects a null message; the done handler ensures both are non-empty.
     */
    public void saveProfile(){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        SharedPreferences preference = getContext().getSharedPreferences("myprefe", 0);
        String token = preference.getString("token", null);

        RequestParams params = new RequestParams();
        params.put("name", name);
        Log.e("name ", name);
        params.put("email", email);
        Log.e("email ", email);
        params.put("token", token);

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

        final String URL = this.getResources().getString(R.string.api_url) + "/client/profile-update-on-registration";

        client.post(URL, params, new com.loopj.android.http.AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toast.makeText(getActivity(), "Please check Internet connection or Server is not responding", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                String jsonResponse;
                try {
                    jsonResponse = new String(responseBody, "UTF-8");
                    Log.d("response for connect", jsonResponse);
                    Log.e("URL ", URL);
                    response = new JSONObject(jsonResponse);
                    Log.i("jsonResponse ", response.toString());
                    success = response.getBoolean("success");
                    Log.i("success", Boolean.toString(success));
                    // setFocusable(false) also clears focusable-in-touch-mode, undoing what the
                    // modify action turned on, and the menu returns to its read-only state.
                    if (success) {

                        nameEdit.setFocusable(false);
                        emailEdit.setFocusable(false);
                        doneItem.setVisible(false);
                        modifyItem.setVisible(true);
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

    /**
     * Looks up both items in the menu it is given and inflates nothing itself, so the menu must
     * already contain action_done and action_modify or findItem returns null. Starts in the
     * read-only state.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        doneItem = menu.findItem(R.id.action_done);
        modifyItem = menu.findItem(R.id.action_modify);
        doneItem.setVisible(false);
        modifyItem.setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setHasOptionsMenu(true) is what makes the menu callbacks below reach this fragment.
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        setHasOptionsMenu(true);
        nameEdit = view.findViewById(R.id.name);
        emailEdit = view.findViewById(R.id.email);
        phoneView = (TextView)view.findViewById(R.id.phone);
        logOutButton = view.findViewById(R.id.logOut);
        // Starts the request before the view is returned; the callback writes into the views found
        // just above.
        loadProfile();
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        logOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the cleared preferences are on disk before the
                // next screen starts.
                SplashActivity.preferencesEditor.clear();
                SplashActivity.preferencesEditor.commit();

                Intent i = new Intent(getActivity().getBaseContext(), UserPhoneVerification.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK with CLEAR_TASK starts phone verification in a fresh task with the
                // existing activities removed; finish then ends the current activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Modify unlocks editing; done saves only when both fields hold text. For example, name "Ann"
     * and an empty email only shows a toast and sends nothing. Any other item returns false so
     * other handlers may take it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.action_modify:
                // setFocusableInTouchMode(true) also makes the view focusable, so the fields
                // become editable by touch.
                nameEdit.setFocusableInTouchMode(true);
                emailEdit.setFocusableInTouchMode(true);
                doneItem.setVisible(true);
                modifyItem.setVisible(false);
                return true;
            case R.id.action_done:
                name = nameEdit.getText().toString();
                email = emailEdit.getText().toString();
                if(name.length()>0 && email.length()>0){
                    hideKeyboard();
                    saveProfile();
                }else{
                    Toast.makeText(getActivity(), "Please enter both name and email id", Toast.LENGTH_SHORT).show();
                }

                return true;
        }
        return false;
    }
}
