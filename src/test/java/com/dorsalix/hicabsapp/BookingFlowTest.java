/*
 * Walks the booking screens one at a time under Robolectric. Each test starts a screen with the
 * RideEstimate and optional pickup time its sender would pass, and drives it with clicks, taps,
 * drags or delivered results. It then checks the next started intent, the toasts and the requests
 * sent to mock servers. MaltaGeocoder replaces Robolectric's Geocoder shadow: it answers by
 * whether a point lies in a box around Malta, or fails while its static down flag is set.
 * WorkerFilter keeps filtering off the main thread, and signedIn stores a token and clears the
 * flag before each test.
 */
package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalix.hicabsapp.adapters.PlaceSearchAdapter;
import com.dorsalix.hicabsapp.auth.PlaceSuggestion;
import com.dorsalix.hicabsapp.auth.RideEstimate;
import com.dorsalix.hicabsapp.ui.activity.ChooseCarTypeActivity;
import com.dorsalix.hicabsapp.ui.activity.ChooseOnMapActivity;
import com.dorsalix.hicabsapp.ui.activity.HomeActivity;
import com.dorsalix.hicabsapp.ui.activity.MainActivity;
import com.dorsalix.hicabsapp.ui.activity.SetDestinationActivity;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Set destination, choose on map, route preview, pickup time, car type and fare, confirm booking. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BookingFlowTest.MaltaGeocoder.class, BookingFlowTest.WorkerFilter.class})
public class BookingFlowTest {
    /** The extra in which the Places stand-in's search screen returns the chosen place. */
    private static final String PLACE = "com.google.android.libraries.places.PLACE";
    // A fixed pickup time. Requests are expected to carry it as a form-encoded hour and minute,
    // with the colon sent as %3A, and as a day-month-year date.
    private static final long WHEN = new GregorianCalendar(2030, Calendar.JUNE, 1, 14, 30).getTimeInMillis();
    // A directions reply with one route whose single leg measures 1520 metres; the preview is
    // expected to hand this on as distance 1.52, that is 1520 / 1000.
    private static final String DIRECTIONS = "{\"status\":\"OK\",\"routes\":[{\"summary\":\"Straight line\",\"legs\":[{"
            + "\"distance\":{\"text\":\"1.5 km\",\"value\":1520},\"end_address\":\"Tigne Point, Sliema, Malta\","
            + "\"end_location\":{\"lat\":35.9093,\"lng\":14.5052},\"steps\":[{\"polyline\":{\"points\":\"cobzEg{qwA_b@z^_]zY\"}}]}],"
            + "\"overview_polyline\":{\"points\":\"cobzEg{qwA_b@z^_]zY\"}}]}";

    /**
     * Robolectric's ShadowGeocoder answers only on the instance it was set on; the app makes a new Geocoder for every
     * lookup, so this one answers by position: a Valletta street inside Malta, a Catania street outside.
     */
    @Implements(Geocoder.class)
    public static class MaltaGeocoder {
        /**
         * Static because each lookup runs on a new Geocoder and so on a new shadow. Only
         * getFromLocation checks it.
         */
        static boolean down;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            if (down) throw new IOException("Geocoder unavailable");
            // Valletta at 35.8989, 14.5146 falls inside the box; Catania at 37.5079 fails because
            // 37.5079 exceeds 36.09.
            boolean malta = lat >= 35.78 && lat <= 36.09 && lng >= 14.17 && lng <= 14.59;
            // Always one address whatever max is, and it keeps the queried coordinates, so the
            // caller gets back the point it asked about.
            return Collections.singletonList(malta ? address("Triq il-Merkanti, Valletta", "Valletta", "Malta", "MT", lat, lng)
                    : address("Via Etnea, Catania", "Catania", "Italy", "IT", lat, lng));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // Answers any name with the same single Mosta address through the listener and ignores
            // down, so name searches still succeed while position lookups fail.
            listener.onGeocode(Collections.singletonList(address("Mosta Dome, Mosta, Malta", "Mosta", "Malta", "MT", 35.9097, 14.4258)));
        }

        private static Address address(String line, String city, String country, String code, double lat, double lng) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, line);
            address.setLocality(city);
            address.setCountryName(country);
            address.setCountryCode(code);
            address.setLatitude(lat);
            address.setLongitude(lng);
            return address;
        }
    }

    /** Robolectric's ShadowFilter filters on the calling (main) thread; this keeps Android's own worker thread. */
    @Implements(Filter.class)
    public static class WorkerFilter {
    }

    private Application app;

    @Before
    public void signedIn() {
        // Every request below is expected to carry the token t1.
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("myprefe", Context.MODE_PRIVATE).edit().putString("token", "t1").commit();
        // Reset here because a test that sets down would otherwise leave the static flag set for
        // the next one.
        MaltaGeocoder.down = false;
    }

    private static RideEstimate ride(String from, double fromLat, double fromLng, String to, double toLat, double toLng) {
        // Only names and positions are set; distance, car type and prices keep RideEstimate's
        // defaults unless a test adds them.
        RideEstimate ride = new RideEstimate();
        ride.setSourceName(from);
        ride.setSourceLatitude(fromLat);
        ride.setSourceLongitude(fromLng);
        ride.setDestinationName(to);
        ride.setDestinationLatitude(toLat);
        ride.setDestinationLongitude(toLng);
        return ride;
    }

    private static RideEstimate valletta(String to, double toLat, double toLng) {
        // Every ride except the Catania ones starts from this point, which lies inside the
        // geocoder's Malta box.
        return ride("Valletta", 35.8989, 14.5146, to, toLat, toLng);
    }

    /** Valletta to Tigne Point, priced as ChooseCarTypeActivity passes it on for the van. */
    private static RideEstimate fare(String to) {
        // Van figures: a price of 10.08 less the app discount of 1.0 leaves 9.08, the total the
        // confirm screen must show; 5 passengers is what the van choice hands on.
        RideEstimate ride = valletta(to, 35.9093, 14.5052);
        ride.setDistance(1.52);
        ride.setCarType("Van");
        ride.setCarTypePrice("€10.08");
        ride.setPassenger("5");
        ride.setPrice(10.08);
        ride.setAppDiscount(1.0);
        ride.setPriceAfterDiscount(9.08);
        return ride;
    }

    /** Starts a screen with the extras its sender hands on: "location", and "dateTime" after the pickup time is known. */
    private static <T extends Activity> T start(Class<T> screen, RideEstimate ride, Long dateTime) {
        // The ride goes under location as a Serializable, which opens reads back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("location", ride);
        // A null time adds no dateTime extra, as for screens reached before a pickup time exists.
        if (dateTime != null) {
            intent.putExtra("dateTime", (long) dateTime);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Pops the oldest intent the activity started, or returns null when none remain. Each
        // started screen is therefore seen once, and assertNull on it proves nothing more was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Checks the screen an intent opens and returns the ride it hands on. */
    private static RideEstimate opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (RideEstimate) intent.getSerializableExtra("location");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything posted to the main looper so far, such as adapter updates and the work a
        // click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the list, laid out here even where its panel is hidden (the keyboard is never open here). */
    private static void tap(RecyclerView list, int position) {
        idle();
        // Exact width but unspecified height, so every row is laid out and
        // findViewHolderForAdapterPosition finds it; a row never laid out has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Drags the map's view by dx pixels, as a finger pans the map. */
    private static void drag(View map, float dx) {
        // All three events share one down time; the move and the up come 50 and 100 ms later, at
        // the centre shifted by dx.
        long t = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    @Test
    public void setDestinationListsRecentRidesAndOpensRoutePreview() throws Exception {
        MockWebServer api = TestHosts.api();
        try {
            api.enqueue(TestHosts.json("{\"success\":true,\"message\":\"\",\"data\":[{\"drop_lat\":\"35.9093\",\"drop_long\":\"14.5052\","
                    + "\"dropStreet\":\"Tigne Point, Sliema\",\"sub_address\":\"Sliema\",\"header\":\"Tigne Point\","
                    + "\"subHeader\":\"Sliema\"}]}"));
            SetDestinationActivity screen = start(SetDestinationActivity.class, valletta("", 0, 0), null);
            RecyclerView list = screen.findViewById(R.id.rvLastBookings);
            // With one server row the list holds four entries. The refused-token test shows three
            // without server rows, and tapping position 0 here picks the server row, so server
            // rows come first.
            TestHosts.waitFor(() -> list.getAdapter().getItemCount() == 4);
            // takeRequest returns the first request received; the token travels in the query.
            assertEquals("/booking/getLastThreeCompletedBookings?token=t1", api.takeRequest().getPath());
            // Tapping a recent ride takes its drop point as the destination and moves straight on
            // to the route preview.
            tap(list, 0);
            assertEquals("Tigne Point, Sliema", text(screen, R.id.tvToLocation));
            RideEstimate chosen = opens(HomeActivity.class, next(screen));
            assertEquals(35.9093, chosen.getDestinationLatitude(), 1e-9);
            // The source longitude is still Valletta's, so only the destination changed.
            assertEquals(14.5146, chosen.getSourceLongitude(), 1e-9);
            assertTrue(screen.isFinishing());
        } finally {
            api.shutdown();
        }
    }

    @Test
    public void setDestinationRefusesOutsideMaltaAndSamePlace() throws Exception {
        MockWebServer api = TestHosts.api();
        // A refusal with a message: the message is toasted and the list falls back to its three
        // entries.
        api.enqueue(TestHosts.json("{\"success\":false,\"message\":\"Invalid token\",\"data\":[]}"));
        // The source lies in Catania, outside the Malta box.
        SetDestinationActivity screen = start(SetDestinationActivity.class, ride("Catania", 37.5079, 15.083, "", 0, 0), null);
        RecyclerView list = screen.findViewById(R.id.rvLastBookings);
        try {
            TestHosts.waitFor(() -> list.getAdapter().getItemCount() == 3);
            assertEquals("Invalid token", ShadowToast.getTextOfLatestToast());
        } finally {
            // The steps below use only the fixed entries and local checks, so the server can stop
            // here.
            api.shutdown();
        }

        // Row 0 is now the airport entry. It fills the destination, but the pickup outside Malta
        // is refused with a toast.
        tap(list, 0);
        assertEquals("Airport, Luqa, Malta", text(screen, R.id.tvToLocation));
        assertEquals(screen.getString(R.string.select_location_within_malta), ShadowToast.getTextOfLatestToast());
        // With the pickup cleared, the same tap fills the pickup instead. The pickup now equals
        // the destination and is refused too, and no screen is started.
        screen.findViewById(R.id.tvFromClear).performClick();
        tap(list, 0);
        assertEquals("Airport, Luqa, Malta", text(screen, R.id.tvFromLocation));
        assertEquals(screen.getString(R.string.toast_pickup_drop_not_same), ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
    }

    @Test
    public void setDestinationSearchesPlaces() throws Exception {
        SetDestinationActivity screen = start(SetDestinationActivity.class, valletta("", 0, 0), null);
        ((EditText) screen.findViewById(R.id.tvToLocation)).setText("Mosta");
        // Typing into the destination field runs a place search whose one suggestion appears in
        // this list.
        RecyclerView results = screen.findViewById(R.id.rvDestinationPlaceList);
        TestHosts.waitFor(() -> results.getAdapter().getItemCount() == 1);
        // The tapped suggestion is geocoded by name, and MaltaGeocoder answers through a callback,
        // hence the wait for the next screen.
        tap(results, 0);
        TestHosts.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("Mosta Dome, Mosta, Malta", text(screen, R.id.tvToLocation));
        RideEstimate chosen = opens(HomeActivity.class, next(screen));
        assertEquals("Mosta Dome, Mosta, Malta", chosen.getDestinationName());
        // The longitude 14.4258 comes from the geocoder's answer.
        assertEquals(14.4258, chosen.getDestinationLongitude(), 1e-9);
    }

    @Test
    public void currentLocationLeadsToChoosingPointsOnTheMap() throws Exception {
        TestHosts.locateAtValletta();
        SetDestinationActivity destination = start(SetDestinationActivity.class, valletta("", 0, 0), null);
        // The click first starts Dexter's permission activity. Building it lets the permission
        // step finish, and only then does the destination screen start ChooseOnMapActivity.
        destination.findViewById(R.id.btnUseCurrentLocation).performClick();
        Robolectric.buildActivity(DexterActivity.class, next(destination)).setup();
        idle();
        Intent choose = next(destination);
        opens(ChooseOnMapActivity.class, choose);
        ChooseOnMapActivity map = Robolectric.buildActivity(ChooseOnMapActivity.class, choose).setup().get();
        EditText pickup = map.findViewById(ViewIds.pickupAddress);
        EditText drop = map.findViewById(ViewIds.dropAddress);
        // The pickup is filled asynchronously from the device position through reverse geocoding;
        // the drop stays empty until the map moves.
        TestHosts.waitFor(() -> pickup.length() > 0);
        assertEquals("Triq il-Merkanti, Valletta, Malta", pickup.getText().toString());
        assertEquals("", drop.getText().toString());
        // A 300-pixel pan moves the map, and the new point is reverse geocoded into the drop
        // field.
        drag(map.getSupportFragmentManager().findFragmentById(R.id.map).getView(), 300);
        TestHosts.waitFor(() -> drop.length() > 0);
        map.findViewById(ViewIds.confirmButton).performClick();
        RideEstimate chosen = opens(HomeActivity.class, next(map));
        assertEquals(35.8989, chosen.getSourceLatitude(), 1e-6);
        // The drag moved the drop more than 1e-4 degrees of longitude away from the pickup.
        assertNotEquals(chosen.getSourceLongitude(), chosen.getDestinationLongitude(), 1e-4);
    }

    @Test
    public void currentLocationWithoutFixSaysSo() {
        TestHosts.locateAtValletta();
        // With no GPS fix, the screen has no location to use.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        SetDestinationActivity destination = start(SetDestinationActivity.class, valletta("", 0, 0), null);
        destination.findViewById(R.id.btnUseCurrentLocation).performClick();
        // Not made visible, which idles the looper: a bounded number of its tasks run instead.
        Robolectric.buildActivity(DexterActivity.class, next(destination)).create().start().resume();
        // Runs exactly twenty queued tasks one at a time, whether or not more remain.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The missing fix is reported by a toast, and nothing further is started.
        assertEquals(app.getString(R.string.no_location_found), ShadowToast.getTextOfLatestToast());
        assertNull(next(destination));
    }

    @Test
    public void chooseOnMapSearchesPlacesAndRefusesBadPoints() {
        TestHosts.locateAtValletta();
        ChooseOnMapActivity map = start(ChooseOnMapActivity.class, valletta("", 0, 0), null);
        EditText pickup = map.findViewById(ViewIds.pickupAddress);
        EditText drop = map.findViewById(ViewIds.dropAddress);
        idle();
        // The drop button opens the place search limited to country code MT.
        map.findViewById(ViewIds.dropButton).performClick();
        Intent search = next(map);
        assertEquals("MT", search.getStringExtra("com.google.android.libraries.places.COUNTRY"));
        Place barrakka = Place.builder().setName("Upper Barrakka").setLatLng(new LatLng(35.8989, 14.5146)).build();
        // Delivers a search result as if the user picked the place. The label becomes the place
        // name, then the locality and country the geocoder gives for its position.
        shadowOf(map).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra(PLACE, barrakka));
        idle();
        assertEquals("Upper Barrakka, Valletta, Malta", drop.getText().toString());
        // This place lies at the pickup point itself, so confirming is refused as the same place.
        map.findViewById(ViewIds.confirmButton).performClick();
        assertEquals(map.getString(R.string.toast_pickup_drop_not_same), ShadowToast.getTextOfLatestToast());

        map.findViewById(ViewIds.pickupButton).performClick();
        // These coordinates lie outside the Malta box, so the geocoder reports Italy; the drop
        // keeps its earlier value.
        Place etna = Place.builder().setName("Catania Airport").setLatLng(new LatLng(37.4668, 15.0664)).build();
        shadowOf(map).receiveResult(next(map), Activity.RESULT_OK, new Intent().putExtra(PLACE, etna));
        idle();
        assertEquals("Catania Airport, Catania, Italy", pickup.getText().toString());
        assertEquals("Upper Barrakka, Valletta, Malta", drop.getText().toString());
        map.findViewById(ViewIds.confirmButton).performClick();
        // A pickup outside Malta is refused, and nothing is started.
        assertEquals(map.getString(R.string.toast_pickup_within_malta), ShadowToast.getTextOfLatestToast());
        assertNull(next(map));

        // With reverse geocoding failing, the picked place is not taken and the drop field ends up
        // empty.
        MaltaGeocoder.down = true;
        map.findViewById(ViewIds.dropButton).performClick();
        shadowOf(map).receiveResult(next(map), Activity.RESULT_OK, new Intent().putExtra(PLACE, barrakka));
        idle();
        assertEquals("", drop.getText().toString());
    }

    @Test
    public void routePreviewFetchesDirectionsAndOffersNowAndLater() throws Exception {
        // A separate mock server for directions; its one queued reply serves the route request.
        MockWebServer maps = TestHosts.directions();
        try {
            maps.enqueue(TestHosts.json(DIRECTIONS));
            HomeActivity home = start(HomeActivity.class, valletta("Tigne Point", 35.9093, 14.5052), null);
            View now = home.findViewById(R.id.btnNow);
            // Now becomes enabled once a route has arrived.
            TestHosts.waitFor(now::isEnabled);
            assertNull("no error toast", ShadowToast.getTextOfLatestToast());
            String path = maps.takeRequest().getPath();
            // Origin and destination are sent as latitude,longitude pairs from the ride; the key's
            // value is not checked.
            assertTrue(path, path.startsWith("/maps/api/directions/json?origin=35.8989,14.5146&destination=35.9093,14.5052&key="));
            long before = System.currentTimeMillis();
            now.performClick();
            Intent carType = next(home);
            RideEstimate ride = opens(ChooseCarTypeActivity.class, carType);
            // Choosing now sets the pickup 15 minutes ahead: 15 × 60000 = 900000 ms after the
            // click, within 5 s.
            assertEquals(before + 15 * 60_000d, carType.getLongExtra("dateTime", 0), 5_000d);
            assertEquals(1.52, ride.getDistance(), 1e-9);
            // The snapshot shows the two markers (legacy graphics draws bitmaps only, so not the line itself).
            Bitmap snapshot = BitmapFactory.decodeFile(ride.getRoutes());
            int drawn = 0;
            for (int x = 0; x < snapshot.getWidth(); x++) {
                for (int y = 0; y < snapshot.getHeight(); y++) {
                    // Counts every pixel with luminance above 0.05.
                    drawn += Color.luminance(snapshot.getPixel(x, y)) > 0.05f ? 1 : 0;
                }
            }
            // More than 500 such pixels shows that the markers were drawn.
            assertTrue("markers on the snapshot: " + drawn, drawn > 500);
            // Later opens the pickup time screen instead.
            home.findViewById(R.id.btnLater).performClick();
            opens(SetPickupTimeActivity.class, next(home));
        } finally {
            maps.shutdown();
        }
    }

    @Test
    public void routePreviewWithoutRouteCloses() throws Exception {
        MockWebServer maps = TestHosts.directions();
        try {
            // With no route, the preview must close with a toast and keep Now disabled.
            maps.enqueue(TestHosts.json("{\"geocoded_waypoints\":[],\"status\":\"ZERO_RESULTS\",\"routes\":[]}"));
            HomeActivity home = start(HomeActivity.class, ride("Catania", 37.5079, 15.083, "Airport, Luqa, Malta", 35.8541, 14.4833), null);
            TestHosts.waitFor(home::isFinishing);
            assertEquals("Service is not available in this area", ShadowToast.getTextOfLatestToast());
            assertFalse(home.findViewById(R.id.btnNow).isEnabled());
        } finally {
            maps.shutdown();
        }
    }

    @Test
    public void pickupTimeStartsFifteenMinutesAheadAndContinues() {
        long before = System.currentTimeMillis();
        // Built through a controller so the test can later replay leaving this screen and coming
        // back.
        ActivityController<SetPickupTimeActivity> controller = Robolectric.buildActivity(SetPickupTimeActivity.class,
                new Intent(app, SetPickupTimeActivity.class).putExtra("location", valletta("Tigne Point", 35.9093, 14.5052))).setup();
        SetPickupTimeActivity screen = controller.get();
        SingleDateAndTimePicker picker = screen.findViewById(R.id.dateTimePicker);
        // The earliest selectable time is now plus 15 minutes, within 5 s.
        assertEquals(before + 15 * 60_000d, picker.getMinDate().getTime(), 5_000d);
        // Three hours ahead is 3 × 3600000 = 10800000 ms, well past the minimum.
        Date later = new Date(before + 3 * 3_600_000L);
        picker.setDefaultDate(later);
        screen.findViewById(R.id.btnContinue).performClick();
        Intent carType = next(screen);
        assertEquals("Tigne Point", opens(ChooseCarTypeActivity.class, carType).getDestinationName());
        // The chosen time goes on unchanged as a long extra; -1 would mean the extra is missing.
        assertEquals(later.getTime(), carType.getLongExtra("dateTime", -1));
        // Back from the car type screen, the chosen time still stands.
        controller.pause().stop().restart().start().resume();
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals(later.getTime(), next(screen).getLongExtra("dateTime", -1));
    }

    @Test
    public void carTypeShowsFaresAndPassesTheChosenOne() throws Exception {
        MockWebServer api = TestHosts.api();
        try {
            // Both car and van figures: price fills the car's label and van_cabrate fills the
            // van's.
            api.enqueue(TestHosts.json("{\"success\":true,\"statusCode\":200,\"message\":\"\",\"vehicle_type\":\"car\",\"passenger\":\"4\","
                    + "\"price\":\"6.56\",\"cabrate\":\"1.60\",\"promo_discount\":\"0.00\",\"app_discount\":\"1.00\","
                    + "\"personal_discount\":\"0.00\",\"discount_type\":\"app\",\"price_after_discount\":\"5.56\","
                    + "\"van_cabrate\":\"10.08\",\"van_price_after_discount\":\"9.08\"}"));
            RideEstimate ride = valletta("Tigne Point", 35.9093, 14.5052);
            ride.setDistance(1.52);
            ChooseCarTypeActivity screen = start(ChooseCarTypeActivity.class, ride, WHEN);
            // Next becomes enabled once the rates are in.
            TestHosts.waitFor(() -> screen.findViewById(R.id.btnNext).isEnabled());
            // The time and date come from the dateTime extra, with the colon encoded as %3A.
            // Passenger defaults to 4, and distance 1.52 goes as given.
            assertEquals("/booking/getCabRateByDistance?token=t1&bookingtime=14%3A30&bookingdate=01-06-2030&passenger=4"
                    + "&fromlat=35.8989&fromlong=14.5146&tolat=35.9093&tolong=14.5052&distance=1.52", api.takeRequest().getPath());
            assertEquals("€6.56", text(screen, R.id.tvCarTypePrice));
            assertEquals("€10.08", text(screen, R.id.tvCarType2Price));

            // Choosing the second card switches the ride to the van's passenger count, price label
            // and price after discount.
            screen.findViewById(R.id.clCarType2).performClick();
            screen.findViewById(R.id.btnNext).performClick();
            Intent message = next(screen);
            RideEstimate chosen = opens(AddMessageActivity.class, message);
            assertEquals("5", chosen.getPassenger());
            assertEquals("€10.08", chosen.getCarTypePrice());
            assertEquals(9.08, chosen.getPriceAfterDiscount(), 1e-9);
            // The pickup time passes through unchanged.
            assertEquals(WHEN, message.getLongExtra("dateTime", 0));
        } finally {
            api.shutdown();
        }
    }

    @Test
    public void carTypeRefusedRateIsToasted() throws Exception {
        MockWebServer api = TestHosts.api();
        try {
            // A refusal carrying only a message is toasted, and Next stays disabled.
            api.enqueue(TestHosts.json("{\"success\":false,\"message\":\"distance must not be negative\"}"));
            ChooseCarTypeActivity screen = start(ChooseCarTypeActivity.class, valletta("Tigne Point", 35.9093, 14.5052), WHEN);
            TestHosts.waitFor(() -> "distance must not be negative".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.findViewById(R.id.btnNext).isEnabled());
        } finally {
            api.shutdown();
        }
    }

    @Test
    public void confirmBookingSendsItAndShowsConfirmation() throws Exception {
        MockWebServer api = TestHosts.api();
        try {
            // Two replies queued in order: the booking answer, then a plain-text reply for the GET
            // that follows it.
            api.enqueue(TestHosts.json("{\"success\":true,\"message\":\"Your booking is confirmed\","
                    + "\"resulr\":{\"insertId\":\"7\",\"data\":\"https://api.example:4000/Bookings/listingslive/7\"}}"));
            api.enqueue(new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody("Booking DB7 is pending"));
            AddMessageActivity screen = start(AddMessageActivity.class, fare("Tigne Point"), WHEN);
            // The discount is printed as a double with a minus sign, so 1.0 shows as -€1.0, and
            // its panel becomes visible.
            assertEquals("-€1.0", text(screen, R.id.tvAppDiscountValue));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.panelAppDiscount).getVisibility());
            assertEquals("€9.08", text(screen, R.id.tvTotalCostValue));
            // The pickup time shows as day-month-year, then hours:minutes.
            assertEquals("01-06-2030 14:30", text(screen, R.id.tvTimeValue));
            ((EditText) screen.findViewById(R.id.etDeliverInstructions)).setText("Blue door");
            // Confirm posts the booking, and the test waits until the confirmation screen has been
            // started.
            screen.findViewById(R.id.btnConfirm).performClick();
            TestHosts.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            RecordedRequest booking = api.takeRequest();
            assertEquals("POST /booking/new-usingmapByDistance", booking.getMethod() + " " + booking.getPath());
            String body = booking.getBody().readUtf8();
            // In the form body, spaces become %20 and the colon %3A, and dropnote carries the
            // typed instructions. Only this prefix is checked.
            assertTrue(body, body.startsWith("token=t1&pickupstreet=Valletta&fromlat=35.8989&fromlong=14.5146&tolat=35.9093"
                    + "&tolong=14.5052&dropstreet=Tigne%20Point&dropnote=Blue%20door&bookingtime=14%3A30&bookingdate=01-06-2030"
                    + "&passenger=5&distance=1.52&"));
            // The follow-up GET must arrive within a second, at the path of the booking answer's
            // data link.
            RecordedRequest callback = api.takeRequest(1, TimeUnit.SECONDS);
            assertEquals("GET /Bookings/listingslive/7", callback.getMethod() + " " + callback.getPath());

            BookingConfirmedActivity done = Robolectric.buildActivity(BookingConfirmedActivity.class, next(screen)).setup().get();
            // Home returns to MainActivity and closes the confirmation screen.
            done.findViewById(ViewIds.homeButton).performClick();
            opens(MainActivity.class, next(done));
            assertTrue(done.isFinishing());
        } finally {
            api.shutdown();
        }
    }

    @Test
    public void confirmBookingNeedsFlightDetailsForAirportAndToastsRefusal() throws Exception {
        MockWebServer api = TestHosts.api();
        try {
            api.enqueue(TestHosts.json("{\"success\":false,\"message\":\"Service is not available in this area\"}"));
            // For this airport destination, empty instructions are refused locally with a toast,
            // and no request is made.
            AddMessageActivity screen = start(AddMessageActivity.class, fare("Airport, Luqa, Malta"), WHEN);
            screen.findViewById(R.id.btnConfirm).performClick();
            assertEquals("Please provide flight details", ShadowToast.getTextOfLatestToast());
            assertEquals(0, api.getRequestCount());

            ((EditText) screen.findViewById(R.id.etDeliverInstructions)).setText("KM 101 landing 10:05");
            // With flight details typed, one request goes out and its refusal is toasted.
            screen.findViewById(R.id.btnConfirm).performClick();
            TestHosts.waitFor(() -> "Service is not available in this area".equals(ShadowToast.getTextOfLatestToast()));
            // Confirm is enabled again after the refusal.
            assertTrue("Confirm again after a refusal", screen.findViewById(R.id.btnConfirm).isEnabled());
            assertEquals(1, api.getRequestCount());
            assertNull(next(screen));
        } finally {
            api.shutdown();
        }
    }

    @Test
    public void placeSearchRowsFollowEachAnswerAndAPlaceIsTakenWithoutGeocoder() throws Exception {
        SetDestinationActivity screen = start(SetDestinationActivity.class, valletta("", 0, 0), null);
        RecyclerView results = screen.findViewById(R.id.rvDestinationPlaceList);
        PlaceSearchAdapter places = (PlaceSearchAdapter) results.getAdapter();
        // Filters directly on the adapter; the real Filter runs the search on its own worker
        // thread.
        places.getFilter().filter("Mosta");
        Thread.sleep(500); // answered on the filter's thread, not yet handed to the list
        assertEquals(0, places.getItemCount());
        // The rows appear once the results are published to the list.
        TestHosts.waitFor(() -> places.getItemCount() == 1);
        Runnable layout = () -> {
            // A height spec of 0 means UNSPECIFIED with size 0, so every row is laid out.
            results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            results.layout(0, 0, 480, results.getMeasuredHeight());
        };
        layout.run();
        assertEquals(1, results.getChildCount());
        // An empty query must empty the list rather than keep the previous rows.
        places.getFilter().filter(""); // no predictions
        TestHosts.waitFor(() -> places.getItemCount() == 0);
        layout.run();
        assertEquals(0, results.getChildCount());

        ((EditText) screen.findViewById(R.id.tvToLocation)).setText("Mosta");
        TestHosts.waitFor(() -> places.getItemCount() == 1);
        // From now on only position lookups fail; name searches still answer.
        MaltaGeocoder.down = true;
        // The tapped place is still taken, with its label from the name search.
        tap(results, 0);
        assertEquals("Mosta Dome, Mosta, Malta", text(screen, R.id.tvToLocation));
        // A PlaceSuggestion prints as its area field.
        assertEquals("Mosta", new Gson().fromJson("{\"area\":\"Mosta\"}", PlaceSuggestion.class).toString());
    }
}
