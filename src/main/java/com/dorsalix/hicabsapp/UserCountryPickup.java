/*
 * Shows a searchable list of countries and returns the one the user taps to the activity that
 * started it. onCreate inflates the list, and loadCountries turns three parallel string arrays
 * into one row map per country, bound through a SimpleAdapter. A text watcher on the filter field
 * re-filters that adapter on each edit. Tapping a row hides the keyboard, stores the code in the
 * static selectedCountryCode, puts the code and the lowercase short name into the result intent,
 * and finishes with RESULT_OK.
 */
package com.dorsalix.hicabsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCountryPickup extends androidx.appcompat.app.AppCompatActivity {

	SimpleAdapter adapter;
	ListView countryList;
	String[] countryCodes;
	String[] countryNames;
	String[] countryFullNames;
	/**
	 * Static, so the last picked code stays readable after this activity finishes; it is null
	 * until a row has been tapped.
	 */
	public static String selectedCountryCode;
	EditText filterField;

	private class CountryFilterWatcher implements TextWatcher {
		private View watchedView;

		private CountryFilterWatcher(View view) {
			watchedView = view;
		}

		public void afterTextChanged(Editable s) {
			if (watchedView.getId() == R.id.filter)
				filterList();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	private void filterList() {
		String filterText = filterField.getText().toString().trim();
		// Filtering runs asynchronously through the adapter's Filter and matches the typed text,
		// lowercased, against the row values bound in loadCountries; empty text brings back every
		// row.
		adapter.getFilter().filter(filterText);
		countryList.setAdapter(adapter);
	}

	private void hideKeyboard() {
		// Check if no view has focus:
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void loadCountries() {
		countryCodes = getResources().getStringArray(R.array.CountryCodes);
		countryNames = getResources().getStringArray(R.array.CountryNames);
		countryFullNames = getResources().getStringArray(R.array.CountryFullNames);
		List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
		// The three arrays are read at the same index, so CountryNames and CountryFullNames need
		// at least as many entries as CountryCodes, or the loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < countryCodes.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			String imgeName = countryNames[i].toLowerCase();
			// The lowercased short name is used as a drawable name; getIdentifier returns 0 when
			// no such drawable exists, and that row then shows no flag.
			int resId = getResources().getIdentifier(imgeName, "drawable", getPackageName());
			map.put("txt", countryCodes[i]);
			map.put("flag", countryNames[i]);
			map.put("full_name", countryFullNames[i]);
			// Stored as text because SimpleAdapter parses a string bound to an ImageView as a
			// resource id.
			map.put("flag_icon", Integer.toString(resId));
			fillMaps.add(map);
		}
		String[] from = new String[] { "flag_icon", "txt", "full_name" };
		// from and to pair by position: icon to country_icon, code to country_code, full name to
		// country_name; "flag" stays in the map only for the click result.
		int[] to = new int[] { R.id.country_icon, R.id.country_code, R.id.country_name };
		adapter = new SimpleAdapter(getBaseContext(), fillMaps, R.layout.country_item, from, to);
		countryList.setAdapter(adapter);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.country_list);
		countryList = (ListView) findViewById(R.id.listview);
		// Must run after countryList is found, because loadCountries sets the adapter on it.
		loadCountries();
		filterField = (EditText) findViewById(R.id.filter);
		filterField.addTextChangedListener(new CountryFilterWatcher(filterField));
		countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				hideKeyboard();
				Intent intent = new Intent();
				// Read from the adapter rather than from the source list, so the position refers
				// to the filtered rows on screen.
				HashMap<String, String> item = (HashMap<String, String>) parent.getAdapter().getItem(position);
				selectedCountryCode = item.get("txt");
				intent.putExtra("txt", item.get("txt"));
				// The flag extra is the lowercased short name, the same string loadCountries used
				// to look up the drawable.
				intent.putExtra("flag", item.get("flag").toLowerCase());
				setResult(Activity.RESULT_OK, intent);
				finish();


			}
		});
	}
}
