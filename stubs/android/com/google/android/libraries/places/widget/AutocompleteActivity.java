// Part of the Places stand-in: a plain search screen (an EditText over a ListView, built in code) that looks places
// up through the stand-in PlacesClient and returns the chosen one with RESULT_OK (see Autocomplete.getPlaceFromIntent).
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookup failures only show a toast and keep the screen open, so unlike the SDK's screen it never
 * finishes with RESULT_ERROR; leaving with Back gives Activity's default RESULT_CANCELED and no
 * place.
 */
public class AutocompleteActivity extends Activity {
    static final String EXTRA_PLACE = "com.google.android.libraries.places.PLACE";
    static final String EXTRA_FIELDS = "com.google.android.libraries.places.FIELDS";
    static final String EXTRA_COUNTRY = "com.google.android.libraries.places.COUNTRY";
    private static final long SEARCH_DELAY_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AutocompletePrediction> predictions = new ArrayList<>();
    private final AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();
    private final Runnable search = this::search;
    private PlacesClient placesClient;
    private EditText queryField;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placesClient = Places.createClient(this);

        queryField = new EditText(this);
        queryField.setHint("Search");
        queryField.setSingleLine(true);
        queryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches once typing pauses.
                handler.removeCallbacks(search);
                handler.postDelayed(search, SEARCH_DELAY_MS);
            }
        });

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(predictions.get(position)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(queryField, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(search);
        super.onDestroy();
    }

    /**
     * Runs on the main looper, and GeocoderPlacesClient geocodes before it returns, so the task
     * comes back already finished, unlike an SDK lookup.
     */
    private void search() {
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(sessionToken)
                .setQuery(queryField.getText().toString())
                .setCountry(getIntent().getStringExtra(EXTRA_COUNTRY))
                .build();
        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(this, response -> {
                    predictions.clear();
                    adapter.clear();
                    for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                        predictions.add(prediction);
                        adapter.add(prediction.getFullText(null).toString());
                    }
                })
                .addOnFailureListener(this, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    private void choose(AutocompletePrediction prediction) {
        List<Place.Field> fields = new ArrayList<>();
        String[] fieldNames = getIntent().getStringArrayExtra(EXTRA_FIELDS);
        for (String name : fieldNames == null ? new String[0] : fieldNames) {
            fields.add(Place.Field.valueOf(name));
        }
        placesClient.fetchPlace(FetchPlaceRequest.builder(prediction.getPlaceId(), fields).build())
                .addOnSuccessListener(this, response -> {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_PLACE, response.getPlace()));
                    finish();
                })
                .addOnFailureListener(this, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
