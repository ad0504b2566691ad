/*
 * Lets a rider pick a pickup and a drop point on a map or through place autocomplete, turns each
 * point into an address line and country code, and hands the result on to the booking screen.
 * Which point is being edited is kept in the two cards' elevations: the raised card (15) decides
 * whether a camera move fills the pickup or the drop fields. Autocomplete results arrive in
 * onActivityResult, and once both points exist a route is downloaded and parsed on background
 * tasks and drawn as a polyline. Pickup and drop data live in static fields, so they outlive this
 * activity and are read again by initViews when it is reopened.
 */
package com.dorsalix.hicabsapp.NewFragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.dorsalix.hicabsapp.ui.activity.ChooseOnMapActivity;
import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.base.BaseActivity;
import com.dorsalix.hicabsapp.ui.activity.HomeActivity;
import com.dorsalix.hicabsapp.auth.RideEstimate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class UserHomePickupNew extends BaseActivity {


    /**
     * Static booking state shared by every instance of this screen; the coordinate strings stay
     * empty until a point is chosen, and validateLocations treats an empty latitude or longitude
     * as "not selected".
     */
    public static String pickupCity = "", pickupArea = "", pickupCode = "", pickupCountry = "",
            pickupAddress = "";
    public static String pickupLat = "", pickupLng = "", pickupConfirmed = "no", dropCountry = "";
    /**
     * firstPickupCameraMove lets only the first last-known location move the camera;
     * firstDropCameraMove makes the first filled-in pickup switch focus to the drop field.
     * onBackPressed resets both to true.
     */
    public static boolean firstPickupCameraMove = true, firstDropCameraMove = true;
    public static String dropAddress = "", dropLat = "", dropLng = "", dropConfirmed = "no";

    /**
     * Polylines already drawn for earlier routes, removed before a new route is drawn.
     */
    ArrayList<Polyline> routeLines = new ArrayList<Polyline>();

    /**
     * Chosen points as map coordinates; both must be non-null before a route is requested.
     */
    private LatLng pickupLatLng;
    private LatLng dropLatLng;

    public AutoCompleteTextView pickupCityField;

    AppCompatButton nextButton;

    EditText pickupAddressField, dropAddressField;
    ImageView pickAddressButton, dropAddressButton;
    CardView pickupCard, dropCard;
    ImageView markerImage;

    SupportMapFragment mapFragment;

    /**
     * Parallel lists read by index in NextClickListener: the position of pickupCity in
     * pickupCities selects the code and area.
     */
    List<String> pickupAreas = new ArrayList<>();

    List<String> pickupCodes = new ArrayList<>();

    List<String> pickupCities = new ArrayList<>();

    PlacesClient placesClient;

    private com.google.android.gms.location.FusedLocationProviderClient locationClient;

    private com.google.android.gms.location.LocationCallback locationCallback;

    private Locale locale;

    private RideEstimate bookingLocation;

    TextInputLayout cityInputLayout;

    /**
     * Stays null unless location permission was granted when the map became ready, so every camera
     * call checks it first.
     */
    private com.google.android.gms.maps.GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_booking_pickup_new);
        // Collects source and destination names and coordinates; passed to HomeActivity as the
        // "location" extra.
        bookingLocation = new RideEstimate();
        setupToolbar();
        setToolbarTitle("Select Pickup & Drop Points");
        setBackButtonEnabled(true);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Reset both flags so the next launch moves the camera to the current location again and
        // clears the stored coordinates in initViews.
        firstPickupCameraMove = true;
        firstDropCameraMove = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // locationClient is only created inside onMapReady with permission granted, so it can be
        // null here.
        if (locationClient != null) locationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    /**
     * Raises the pickup card to elevation 15, which reverseGeocode reads as "camera moves edit the
     * pickup", and lowers the drop card to 5.
     */
    private void focusPickup(View view){

        markerImage.setImageResource(R.drawable.ic_source_location);
        pickupCard.setCardElevation(15);
        pickupAddressField.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dropAddressField.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        dropCard.setCardElevation(5);
        pickupCard.bringToFront();
        // Recenters on the pickup at zoom 14 only if a pickup was already chosen and the map is
        // ready.
        if (pickupLatLng != null && googleMap != null) {

            CameraPosition.Builder b = new CameraPosition.Builder();
            b.target(pickupLatLng);
            b.zoom(14);
            CameraPosition target = b.build();
            googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(target));
        }
    }

    private void focusDrop(View view){
        markerImage.setImageResource(R.drawable.ic_destination_location);
        dropCard.setCardElevation(15);
        pickupCard.setCardElevation(5);
        pickupAddressField.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        dropAddressField.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dropCard.bringToFront();

        if (dropLatLng != null && googleMap != null) {

            CameraPosition.Builder b = new CameraPosition.Builder();
            b.target(dropLatLng);
            b.zoom(14);

            CameraPosition target = b.build();
            googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(target));
        }
    }

    /**
     * Same selection change as tapping the pickup card; initViews calls it through performClick so
     * the pickup is selected first.
     */
    private void focusPickupAddress(View view){
        markerImage.setImageResource(R.drawable.ic_source_location);
        pickupAddressField.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dropAddressField.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        pickupCard.setCardElevation(15);
        dropCard.setCardElevation(5);
        pickupCard.bringToFront();
        if (pickupLatLng != null && googleMap != null) {

            CameraPosition.Builder b = new CameraPosition.Builder();
            b.target(pickupLatLng);
            b.zoom(14);
            CameraPosition target = b.build();
            googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(target));
        }

    }

    private void focusDropAddress(View view){
        markerImage.setImageResource(R.drawable.ic_destination_location);
        pickupAddressField.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        dropAddressField.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dropCard.setCardElevation(15);
        pickupCard.setCardElevation(5);
        dropCard.bringToFront();
        if (dropLatLng != null && googleMap != null) {
            CameraPosition.Builder b = new CameraPosition.Builder();
            b.target(dropLatLng);
            b.zoom(14);
            CameraPosition target = b.build();
            googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(target));
        }
    }

    /**
     * Selects the pickup card and opens full-screen place autocomplete limited to country code MT.
     */
    private void openPickupAutocomplete(View view) {

        pickupAddressField.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dropAddressField.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        pickupCard.setCardElevation(15);
        dropCard.setCardElevation(5);
        pickupCard.bringToFront();

        // Set the fields to specify which types of place data to return.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS);

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("MT")//NOTE: Restricts results to Malta
                .build(this);
        // Request code 25 is matched in onActivityResult to fill the pickup fields.
        startActivityForResult(intent, 25);


    }

    /**
     * Mirror of openPickupAutocomplete for the drop point; selects the drop card so later camera
     * moves edit the drop.
     */
    private void openDropAutocomplete(View view) {

        pickupAddressField.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        dropAddressField.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dropCard.setCardElevation(15);
        pickupCard.setCardElevation(5);
        dropCard.bringToFront();

        // Set the fields to specify which types of place data to return.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS);

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("MT")//NOTE: Restricts results to Malta
                .build(this);
        // Request code 26 is matched in onActivityResult to fill the drop fields.
        startActivityForResult(intent, 26);

    }

    /**
     * The soft input mode is only changed when the field actually took focus.
     */
    private void focusWithSoftInput(View textField) {
        if (textField.requestFocus()) getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Checks, in order, that the pickup is set, the drop is set and both country codes equal "MT";
     * the first failing check shows its message and returns false.
     */
    private boolean validateLocations(){

        cityInputLayout.setErrorEnabled(false);
        cityInputLayout.setError(null);

        // pickupCity is taken from the text field here, replacing the locality stored by
        // reverseGeocode or onActivityResult.
        pickupCity = pickupCityField.getText().toString();

        if (pickupLat.equals("") || pickupLng.equals("")){
            Snackbar.make(nextButton, "Please Select Pickup Location.", BaseTransientBottomBar.LENGTH_SHORT).show();
        } else if (dropLat.equals("") || dropLng.equals("")){
            Snackbar.make(nextButton, "Please Select Drop Location.", BaseTransientBottomBar.LENGTH_SHORT).show();
        } else if (!pickupCountry.equals("MT") || !dropCountry.equals("MT")) {
            // An empty country code, as geocode returns when nothing is found or lookup fails,
            // also fails this check.
            cityInputLayout.setError("Please select correct Location");
            Snackbar.make(nextButton, "Please Select Location within Malta.", BaseTransientBottomBar.LENGTH_SHORT).show();
            nextButton.setEnabled(true);
        } else {
            cityInputLayout.setErrorEnabled(false);
            return true;
        }

        // Each failing branch falls through to here and focuses the city field with the keyboard
        // kept hidden.
        focusWithSoftInput(pickupCityField);
        return false;

    }

    /**
     * Copies the addresses into the static state and starts HomeActivity with bookingLocation, but
     * only after validation passes and the two address texts differ.
     */
    class NextClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if (validateLocations()) {
                hideKeyboard();
                UserHomePickupNew.pickupAddress = pickupAddressField.getText().toString();
                // indexOf returns -1 when the city is not listed; get(-1) then throws, the
                // exception is caught, and pickupCode and pickupArea keep their earlier values.
                int cityIndex = pickupCities.indexOf(UserHomePickupNew.pickupCity);

                try {
                    UserHomePickupNew.pickupCode = pickupCodes.get(cityIndex);
                    UserHomePickupNew.pickupArea = pickupAreas.get(cityIndex);
                    bookingLocation.setPickupCode(pickupCode);
                    bookingLocation.setPickupArea(pickupArea);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both confirmation flags are set back to "no" on every valid press.
                UserHomePickupNew.pickupConfirmed = "no";
                UserHomePickupNew.dropAddress = dropAddressField.getText().toString();
                UserHomePickupNew.dropConfirmed = "no";
                Log.d("PickUp Page Data is", "Index Position: " + cityIndex);
                // Compares the displayed address texts, not coordinates, so two different points
                // with the same text are also rejected.
                if (pickupAddressField.getText().toString().equals(dropAddressField.getText().toString())) {
                    showToast("Source and destination should not be same");
                } else
                    startActivity(new Intent(UserHomePickupNew.this, HomeActivity.class).putExtra("location", bookingLocation));
            }
        }
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds views and listeners, sets up the map asynchronously, and restores earlier pickup data
     * when a pickup code is stored.
     */
    private void initViews() {

        // Places must be initialized with the key before createClient and before the autocomplete
        // intents are built.
        Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        placesClient = Places.createClient(this);

        locale = new Locale("en", "MT");
        // Sets the process-wide default locale; the same locale is passed to every Geocoder
        // created in geocode.
        Locale.setDefault(locale);

        pickupAddressField = (EditText) findViewById(R.id.pickup_address);
        dropAddressField = (EditText) findViewById(R.id.drop_address);

        pickupCityField = findViewById(R.id.pickup_city);

        dropAddressButton = findViewById(R.id.dropaddressbutton);
        pickAddressButton = findViewById(R.id.pickaddressbutton);

        pickupCard = findViewById(R.id.pickup);
        dropCard = findViewById(R.id.drop);

        markerImage = findViewById(R.id.imageMarker);

        // Card taps only change the selection and recenter; the two icon buttons open
        // autocomplete.
        pickupCard.setOnClickListener(this::focusPickup);

        dropCard.setOnClickListener(this::focusDrop);

        pickupAddressField.setOnClickListener(this::focusPickupAddress);

        dropAddressField.setOnClickListener(this::focusDropAddress);

        pickAddressButton.setOnClickListener(this::openPickupAutocomplete);

        dropAddressButton.setOnClickListener(this::openDropAutocomplete);

        cityInputLayout = findViewById(R.id.input_layout_pick_city);

        nextButton = findViewById(R.id.next);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The callback runs later, after this method has returned, so code below it must not rely
        // on googleMap being set.
        mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

                // Without fine or coarse location permission the map is left unconfigured and
                // googleMap stays null.
                if ((androidx.core.content.ContextCompat.checkSelfPermission(UserHomePickupNew.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        androidx.core.content.ContextCompat.checkSelfPermission(UserHomePickupNew.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                    UserHomePickupNew.this.googleMap = googleMap;

                    UserHomePickupNew.this.googleMap.getUiSettings().setMapToolbarEnabled(false);
                    UserHomePickupNew.this.googleMap.setMapType(1);
                    googleMap.setMapStyle(com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(UserHomePickupNew.this, R.raw.uber_style));
                    googleMap.setMyLocationEnabled(true);

                    try {
                        // Looks up a view by id inside the map fragment's view tree and, if it has
                        // RelativeLayout params, pins it to the bottom with a right and bottom
                        // margin; any failure is caught and the layout is left as it is.
                        final int MAP_VIEW_ID = Integer.parseInt("1");
                        final int LOCATION_BUTTON_ID = Integer.parseInt("2");
                        View locationButton = ((View) mapFragment.getView().findViewById(MAP_VIEW_ID).getParent()).findViewById(LOCATION_BUTTON_ID);
                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();

                        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        rlp.setMargins(0, 0, 30, 240);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Requests high-accuracy updates every 50,000 ms on the current looper; the
                    // callback only calls its superclass.
                    locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(UserHomePickupNew.this);
                    final LocationRequest locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(50000);

                    locationCallback = new com.google.android.gms.location.LocationCallback() {

                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            super.onLocationResult(locationResult);
                        }
                    };

                    locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

                    // Only the first non-null last location moves the camera to zoom 14, because
                    // the static flag is cleared right away.
                    locationClient.getLastLocation().addOnSuccessListener(UserHomePickupNew.this, new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                CameraPosition.Builder b = new CameraPosition.Builder();
                                b.target(new LatLng(location.getLatitude(), location.getLongitude()));
                                b.zoom(14);
                                CameraPosition target = b.build();
                                if (UserHomePickupNew.firstPickupCameraMove) {
                                    firstPickupCameraMove = false;
                                    UserHomePickupNew.this.googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(target));
                                    UserHomePickupNew.this.googleMap.setOnCameraChangeListener(new CameraChangeListener());
                                }
                            }
                        }
                    });

                    // Set here as well, so camera moves are reverse-geocoded even when the last
                    // location is null.
                    UserHomePickupNew.this.googleMap.setOnCameraChangeListener(new CameraChangeListener());

                }
            }
        });

        Button getLocationButton = (Button) findViewById(R.id.get_location);

        hideKeyboard();

        pickupCityField.clearComposingText();
        cityInputLayout.setErrorEnabled(false);

        // On a fresh entry any stored coordinates are cleared so validation requires new
        // selections.
        if (firstPickupCameraMove) {

            pickupLat = "";
            pickupLng = "";
            dropLat = "";
            dropLng = "";
        }

        // A stored pickup code that is non-empty and not the text "null" means an earlier pickup
        // was completed; its address and city are shown again.
        if (pickupCode != null && !pickupCode.isEmpty() && !pickupCode.equals("null")) {

            pickupAddressField.setText(pickupAddress);
            bookingLocation.setSourceName(pickupAddress);
            pickupCityField.setText(pickupCity);
            nextButton.setEnabled(true);
        }

        getLocationButton.setOnClickListener(new MapClickListener());

        nextButton.setOnClickListener(new NextClickListener());

        // Simulated tap runs focusPickupAddress, so the first camera move fills the pickup.
        pickupAddressField.performClick();
        new android.os.Handler().postDelayed(new DelayRunnable(), 2000);
    }

    /**
     * Writes the map center into whichever point is selected; the drop card is checked first, so
     * if both were raised the drop would win.
     */
    public void reverseGeocode(final LatLng pos){

        // Elevation 15 is set by the focus and autocomplete methods for the selected card and 5
        // for the other.
        if(dropCard.getCardElevation() >= 15.0F) {
            double lat = pos.latitude;
            double lng = pos.longitude;

            AddressResult addressResult;
            String address;
            addressResult = geocode(lat, lng, "");
            dropCountry = addressResult.countryCode;
            address = addressResult.address;

            dropAddressField.setText(address);
            bookingLocation.setDestinationName(address);

            dropLatLng = pos;
            dropLat = lat+"";
            dropLng = lng+"";

            bookingLocation.setDestinationLatitude(Double.parseDouble(dropLat));
            bookingLocation.setDestinationLongitude(Double.parseDouble(dropLng));

        } else if(pickupCard.getCardElevation() >= 15.0F) {

            double lat = pos.latitude;
            double lng = pos.longitude;

            AddressResult addressResult;
            String address;

            addressResult = geocode(lat, lng, "");

            pickupCountry = addressResult.countryCode;
            address = addressResult.address;
            pickupCity = addressResult.locality;

            // When geocoding found nothing, the pickup text is cleared but the coordinates below
            // are still stored.
            if (address == "" && pickupCity == "") {
                pickupAddressField.setText("");
            } else {
                pickupAddressField.setText(address);
                bookingLocation.setSourceName(address);
                // After the first pickup with a result, the simulated tap on the drop field
                // selects the drop so the next camera move fills the drop.
                if(firstDropCameraMove) {
                    dropAddressField.performClick();
                    firstDropCameraMove = false;
                }
            }

            pickupLatLng = pos;
            pickupLat = lat+"";
            pickupLng = lng+"";

            bookingLocation.setSourceLatitude(Double.parseDouble(pickupLat));
            bookingLocation.setSourceLongitude(Double.parseDouble(pickupLng));
        }
    }

    /**
     * Handles autocomplete results (25 pickup, 26 drop) only when RESULT_OK; a cancelled
     * autocomplete changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Log.e("RESULT****", "OK");

            if (requestCode == 25){
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("PickUp Page Data is", "Place: " + place.toString());

                if (place.getLatLng() != null) {

                    // Set so the next pickup reverse-geocode will again hand focus to the drop
                    // field.
                    firstDropCameraMove = true;

                    AddressResult addressResult = geocode(place.getLatLng().latitude, place.getLatLng().longitude, place.getName());

                    pickupAddressField.setText(addressResult.address);
                    bookingLocation.setSourceName(addressResult.address);

                    pickupCity = addressResult.locality;
                    pickupCountry = addressResult.countryCode;

                    pickupLatLng = place.getLatLng();
                    pickupLat = pickupLatLng.latitude + "";
                    pickupLng = pickupLatLng.longitude + "";
                    bookingLocation.setSourceLatitude(pickupLatLng.latitude);
                    bookingLocation.setSourceLongitude(pickupLatLng.longitude);
                }

                // Both branches start a route fetch once both points exist; the result replaces
                // any earlier route line.
                if(dropLatLng != null && pickupLatLng != null) {
                    String url = getUrl(pickupLatLng, dropLatLng);
                    new FetchRouteTask().execute(url);
                }
            } else if (requestCode == 26) {

                Place place = Autocomplete.getPlaceFromIntent(data);

                Log.i("PickUp Page Data is", "Place: " + place.toString());

                if (place.getLatLng() != null) {

                    // Moving the camera triggers CameraChangeListener, which, while the drop card
                    // is raised, reverse-geocodes the new center into the drop fields again with
                    // an empty fallback name.
                    CameraPosition.Builder b = new CameraPosition.Builder();
                    b.target(place.getLatLng());
                    b.zoom(14);
                    CameraPosition target = b.build();
                    if (googleMap != null) googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(target));

                    AddressResult addressResult = geocode(place.getLatLng().latitude, place.getLatLng().longitude, place.getName());

                    dropCountry = addressResult.countryCode;

                    dropAddressField.setText(addressResult.address);
                    bookingLocation.setDestinationName(addressResult.address);

                    dropLatLng = place.getLatLng();

                    dropLat = dropLatLng.latitude + "";
                    dropLng = dropLatLng.longitude + "";
                    bookingLocation.setDestinationLatitude(dropLatLng.latitude);
                    bookingLocation.setDestinationLongitude(dropLatLng.longitude);
                }

                if(dropLatLng != null && pickupLatLng != null) {
                    String url = getUrl(pickupLatLng, dropLatLng);
                    new FetchRouteTask().execute(url);
                }
            }

        }

        if (resultCode == RESULT_CANCELED) {
            Log.e("RESULT****", "CANCELLED");
        }
    }

    // Reverse-geocodes a position into an address line, country code and locality
    public AddressResult geocode(double latitude, double longitude, String fallBackName) {
        // Looks up one address for the point; the place name, if given, replaces the first part of
        // the address line.
        Geocoder geocoder = new Geocoder(this, locale);

        List<Address> addresses;
        String city = "";
        String country = "";
        String add = "";
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // With no result, all three fields remain empty strings.
            if (addresses.size() > 0) {
                city = addresses.get(0).getLocality();
                country = addresses.get(0).getCountryCode();

                // With no fallback name, the text before the first comma of the address line is
                // used: "A, B, C" gives "A", and the result becomes "A, locality, country name",
                // or "A, country name" when the locality is null.
                if (fallBackName == null || fallBackName.isEmpty())
                    fallBackName = addresses.get(0).getAddressLine(0).split(",")[0];

                add = fallBackName + (city != null ? ", " + city : "") + ", " + addresses.get(0).getCountryName();


            }
        } catch (IOException e) {
            e.printStackTrace();
            // Lookup failure gives an AddressResult whose fields are all empty.
            return new AddressResult();
        }

        return new AddressResult(add, country, city);
    }

    /**
     * Every field is non-null: each starts as "" and the constructor skips null arguments.
     */
    private class AddressResult {

        String address = "";
        String countryCode = "";
        String locality = "";

        public AddressResult() {
        }

        public AddressResult(String address, String countryCode, String locality) {
            if (address != null)
                this.address = address;
            if (countryCode != null)
                this.countryCode = countryCode;
            if (locality != null)
                this.locality = locality;
        }
    }

    /**
     * Opens ChooseOnMapActivity with request code 1, which onActivityResult does not match.
     */
    class MapClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.e("clicked", "yes");
            startActivityForResult(new Intent(UserHomePickupNew.this, ChooseOnMapActivity.class), 1);
        }
    }

    class DelayRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    /**
     * Runs on every camera change, clearing the map and reverse-geocoding the new center; any
     * exception from reverseGeocode is caught and logged.
     */
    private class CameraChangeListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

            Log.d("Camera postion change", "" + cameraPosition);
            LatLng loc = cameraPosition.target;
            if (googleMap != null) {
                // clear removes everything drawn on the map, including route polylines still held
                // in routeLines.
                googleMap.clear();
                try {

                    reverseGeocode(loc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Builds a Directions API JSON request; origin (35.9, 14.5) and destination (35.8, 14.4) give
     * the query "origin=35.9,14.5&destination=35.8,14.4&sensor=false&key=" followed by the key
     * resource.
     */
    private String getUrl(LatLng origin, LatLng dest){
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "sensor=false";
        String key = "key=" + getString(R.string.google_maps_key);

        String params = str_origin + "&" + str_dest + "&" + sensor + "&" + key;
        String output = "json";
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + params;

        return url;
    }

    /**
     * First stage of routing: downloads the response off the main thread; any failure yields an
     * empty string.
     */
    private class FetchRouteTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try{
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The second stage starts in onPostExecute, on the main thread, after the download has
            // finished.
            ParseRouteTask parseResult = new ParseRouteTask();
            parseResult.execute(result);
        }
    }

    /**
     * Returns the whole body, or an empty string if connecting or reading fails; the stream and
     * connection are closed in finally either way.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            // Lines are appended without separators, which leaves the JSON valid.
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if (iStream != null) iStream.close();
            if (urlConnection != null) urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Second stage: parses the JSON into routes, each a list of points held as maps with "lat" and
     * "lng" strings, then draws them.
     */
    private class ParseRouteTask extends AsyncTask<String, Integer, List<List<HashMap<String,String>>> > {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                // An empty or malformed response throws here, so routes stays null.
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();

                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;

            // Earlier lines are removed before the null check, so a failed fetch still clears the
            // previous route.
            for ( Polyline prevRouteLine : routeLines) {
                prevRouteLine.remove();
            }

            // Download or parsing failed
            if (result == null) {
                return;
            }

            // lineOptions is rebuilt for each route, so only the last route reaches the map below.
            for(int i=0;i<result.size();i++){
                points = new ArrayList<>();
                lineOptions = new PolylineOptions();

                List<HashMap<String, String>> path = result.get(i);

                for(int j=0;j<path.size();j++){
                    HashMap<String,String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                lineOptions.addAll(points);
                lineOptions.width(8);
                lineOptions.color(Color.GREEN);
            }
            // Nothing is drawn when the result is empty or the map was never set up.
            if (lineOptions != null && googleMap != null) routeLines.add(googleMap.addPolyline(lineOptions));
        }
    }

}
