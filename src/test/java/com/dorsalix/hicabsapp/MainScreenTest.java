/*
 * Robolectric tests that drive MainActivity, its drawer and its dashboard against a MockWebServer.
 * The Api dispatcher answers each request path with canned JSON and records the last request per
 * path. The Places shadow replaces Geocoder.getFromLocation with one static list, so every
 * Geocoder the app creates returns whatever locate last stored there. setUp stores token "t1",
 * grants the location and storage permissions and installs default answers, which tests replace
 * before building the activity. Background network and geocoding work is then settled by idling
 * the main looper or by polling with TestHosts.waitFor.
 */
package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorsalix.hicabsapp.account.DrawerPageThreeFragment;
import com.dorsalix.hicabsapp.auth.RideEstimate;
import com.dorsalix.hicabsapp.base.BaseFragment;
import com.dorsalix.hicabsapp.dashboard.DashboardFragment;
import com.dorsalix.hicabsapp.dashboard.ManageBookingFragment;
import com.dorsalix.hicabsapp.dashboard.UserProfileFragment;
import com.dorsalix.hicabsapp.dashboard.WalletFragment;
import com.dorsalix.hicabsapp.extra.LocationReceiver;
import com.dorsalix.hicabsapp.extra.LocationSettingsHelper;
import com.dorsalix.hicabsapp.ui.activity.HomeActivity;
import com.dorsalix.hicabsapp.ui.activity.MainActivity;
import com.dorsalix.hicabsapp.ui.activity.SetDestinationActivity;
import com.dorsalix.hicabsapp.viewmodel.BookingListViewModel;
import com.google.android.material.navigation.NavigationView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Main drawer, dashboard, location helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.Places.class)
public class MainScreenTest {

    /** Robolectric's ShadowGeocoder keeps its answers per instance; the app makes a new Geocoder for each look-up. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so it is shared by every Geocoder instance and outlives a single test. It starts
         * empty, so a look-up names nothing until locate replaces it, and each test here calls
         * locate first.
         */
        static List<Address> found = Collections.emptyList();

        /**
         * Ignores the coordinates and maxResults and hands back the same list object each time.
         * Changing an Address inside it therefore reaches the app without another look-up result
         * being installed.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    /** Answers each path with a fixed JSON body and keeps the last request per path. */
    private static final class Api extends Dispatcher {
        /**
         * Keyed by path without the query string. Concurrent maps are used because MockWebServer
         * calls dispatch on its own threads while the test thread reads them inside waitFor
         * conditions.
         */
        final Map<String, String> answers = new ConcurrentHashMap<>();
        final Map<String, RecordedRequest> requests = new ConcurrentHashMap<>();

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // Drops the query so "/booking/list?token=t1" matches the "/booking/list" key; the
            // recorded request keeps the full path, which a test checks.
            String path = request.getPath().split("\\?")[0];
            // A later request to the same path replaces the earlier one, so only the most recent
            // body can be read back.
            requests.put(path, request);
            String body = answers.get(path);
            // Paths without an installed answer get a 404 instead of a JSON body.
            return body == null ? new MockResponse().setResponseCode(404) : TestHosts.json(body);
        }
    }

    private static final String ADDRESS = "Triq il-Merkanti, Valletta, Malta";

    private MockWebServer server;
    private final Api api = new Api();
    /**
     * The application Robolectric gives each test; the activities built below use it, so
     * preferences and permissions set on it apply to them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, shut down in tearDown.
        server = TestHosts.api();
        server.setDispatcher(api);
        // commit rather than apply, so the token is on disk before the activity reads it during
        // setup.
        app.getSharedPreferences("myprefe", Context.MODE_PRIVATE).edit().putString("token", "t1").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With "reviewed" set to "1" no rating dialog appears, which the dashboard test asserts;
        // the rating test switches it to "0".
        api.answers.put("/booking/lastbookingreview", "{\"success\":true,\"message\":\"\",\"data\":[{\"id\":\"12\",\"reviewed\":\"1\"}]}");
        api.answers.put("/client/device-token-update", "{\"success\":true,\"message\":\"Device token updated\"}");
        // An empty booking list keeps the tracking button hidden unless a test installs
        // bookings(...) instead.
        api.answers.put("/booking/list", "{\"success\":true,\"message\":\"No Booking Found.\",\"data\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** GPS on or off, the device at Valletta, and the geocoder naming the place in Malta. */
    private void locate(boolean gps) {
        // Must run before buildActivity, since the dashboard reads the provider state and looks up
        // the place while it is being set up.
        TestHosts.locateAtValletta();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, ADDRESS);
        // The country code is what the Malta check reads; the pickup test later changes it to "IT"
        // to trigger the refusal.
        address.setCountryCode("MT");
        Places.found = Collections.singletonList(address);
    }

    private static String area(Activity main) {
        TextView area = main.findViewById(R.id.tvAreaName);
        // Returns "" when the view is absent, so waitFor conditions can compare with ADDRESS
        // without a null check.
        return area == null ? "" : area.getText().toString();
    }

    private static Fragment shown(MainActivity main) {
        // The fragment now in the container, which is how the drawer tests see which screen is
        // showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void drawerItemsShowTheirScreensWithTitles() {
        locate(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof DashboardFragment);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Parallel arrays: tapping items[i] must show screens[i] and set the toolbar title to
        // titles[i]. newBooking comes last and returns to the dashboard.
        int[] items = {R.id.manageMyBooking, R.id.contactDorsalix, R.id.dorsalixWallet, R.id.setting, R.id.newBooking};
        Class<?>[] screens = {ManageBookingFragment.class, DrawerPageThreeFragment.class, WalletFragment.class,
                UserProfileFragment.class, DashboardFragment.class};
        String[] titles = {"Manage My Booking", "Contact Us", "Wallet", "Settings", "HiCabs"};
        NavigationView drawer = main.findViewById(R.id.navDrawer);
        for (int i = 0; i < items.length; i++) {
            // Runs the drawer's menu handling as a tap would, and the idle that follows lets the
            // fragment transaction and title change complete.
            drawer.getMenu().performIdentifierAction(items[i], 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown(main).getClass());
            assertEquals(titles[i], String.valueOf(toolbar.getTitle()));
        }
        // A tap before the map is ready; a broadcast with no booking listed:
        drawer.getMenu().performIdentifierAction(R.id.dashboard, 0);
        // Commits the dashboard at once so its location button exists to be clicked before the map
        // has finished loading.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.ivCurrentLocationBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // sendBroadcastSync delivers on this thread, so the visibility check that follows already
        // sees the receiver's effect.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("MyData").putExtra("id", "XYZ 9"));
        assertEquals(View.GONE, main.findViewById(R.id.btn_track1).getVisibility());
        // After five screen switches and a return to the dashboard, exactly one LocationReceiver
        // is registered, so switching screens does not stack registrations.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof LocationReceiver).count());
    }

    @Test
    public void locationOffAsksToTurnItOnAndTheResultRefreshesTheDashboard() throws Exception {
        // GPS disabled, so the activity has to ask the system to turn location on.
        locate(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the settings-resolution request. Its request code, 1001, is the one replayed
        // through callOnActivityResult further down.
        TestHosts.waitFor(() -> shadowOf(main).getLastIntentSenderRequest() != null);
        assertEquals(1001, shadowOf(main).getLastIntentSenderRequest().requestCode);
        // While location is off the area line stays empty.
        assertEquals("", area(main));
        BaseFragment dashboard = (BaseFragment) shown(main);
        assertTrue(dashboard.isOnline());
        // Removing the token flips isLoggedIn at once, so the fragment reads preferences on each
        // call rather than caching the value.
        app.getSharedPreferences("myprefe", Context.MODE_PRIVATE).edit().remove("token").commit();
        assertFalse(dashboard.isLoggedIn());

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Provider-change handling logs "enable" under tag "kp"; this confirms the idle delivered
        // the change.
        assertTrue(ShadowLog.getLogsForTag("kp").stream().anyMatch(log -> log.msg.equals("enable")));
        boolean[] enabled = {false};
        // The assertion right after shows the callback has run by the time checkLocationSettings
        // returns, with no looper idle in between.
        new LocationSettingsHelper(main).checkLocationSettings(on -> enabled[0] = on);
        assertTrue(enabled[0]);
        // Replays a successful settings result under the same request code; the dashboard then
        // locates the device and the area line fills in.
        shadowOf(main).callOnActivityResult(1001, Activity.RESULT_OK, null);
        TestHosts.waitFor(() -> area(main).equals(ADDRESS));
    }

    /**
     * JSON for one Accepted booking, varying only driver_accepted and vehicle_no. For example,
     * bookings("yes", "ABC 123") gives a booking the dashboard tracks with vehicle "ABC 123",
     * while bookings("no", "") leaves it untracked.
     */
    private static String bookings(String accepted, String vehicleNo) {
        return "{\"success\":true,\"message\":\"\",\"data\":[{\"id\":12,\"dbookingid\":\"HC00012\","
                + "\"pickupStreet\":\"" + ADDRESS + "\",\"dropStreet\":\"Malta International Airport, Luqa, Malta\","
                + "\"jobdate\":\"14-06-2025\",\"jobTime\":\"14:30:00\",\"passenger_no\":2,\"price\":18,"
                + "\"status\":\"Accepted\",\"driver_accepted\":\"" + accepted + "\",\"vehicle_no\":\"" + vehicleNo
                + "\",\"reviewed\":0}]}";
    }

    @Test
    public void dashboardShowsTheLocationSendsTheDeviceTokenAndTracksTheAcceptedBooking() throws Exception {
        locate(true);
        api.answers.put("/booking/list", bookings("yes", "ABC 123"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View track = main.findViewById(R.id.btn_track1);
        // Three independent async results are polled in one condition: the geocoded area, the
        // tracking button shown for the accepted booking, and the device-token request.
        TestHosts.waitFor(() -> area(main).equals(ADDRESS) && track.getVisibility() == View.VISIBLE
                && api.requests.containsKey("/client/device-token-update"));

        RecordedRequest device = api.requests.get("/client/device-token-update");
        assertEquals("POST", device.getMethod());
        String body = device.getBody().readUtf8();
        // The device token in the middle of the body varies between runs, so only its prefix and
        // suffix are checked; the body is passed as the failure message.
        assertTrue(body, body.startsWith("token=t1&devicetoken=") && body.endsWith("&devicetype=android"));
        // The list call carries the token in the query, while the device-token call posts it in a
        // form body.
        assertEquals("/booking/list?token=t1", api.requests.get("/booking/list").getPath());
        // The default review answer marks the last booking as reviewed, so no dialog is opened.
        assertNull(ShadowDialog.getLatestDialog());

        track.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackingActivity.class.getName(), next.getComponent().getClassName());
        // The tracking intent carries the vehicle number taken from the booking list.
        assertEquals("ABC 123", next.getStringExtra("vehicleno"));
    }

    @Test
    public void ratingDialogRefusesAnEmptyRatingThenSubmitsOrDeclines() throws Exception {
        locate(true);
        // "reviewed" "0" makes the activity open the rating dialog once the answer arrives.
        api.answers.put("/booking/lastbookingreview", "{\"success\":true,\"message\":\"\",\"data\":[{\"id\":\"12\",\"reviewed\":\"0\"}]}");
        api.answers.put("/booking/customerreview", "{\"success\":true,\"message\":\"Thank you for your review\"}");
        api.answers.put("/booking/reviewdecline", "{\"success\":true,\"message\":\"Review declined\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestHosts.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Submitting with no stars only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please rate it.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.feedback)).setText("Friendly driver");
        dialog.findViewById(R.id.submit).performClick();
        TestHosts.waitFor(() -> api.requests.containsKey("/booking/customerreview"));
        assertFalse(dialog.isShowing());
        // The rating goes out as a float ("4.0") and the comment is URL-encoded, with the space
        // sent as %20.
        assertEquals("token=t1&bookingId=12&rating=4.0&comment=Friendly%20driver",
                api.requests.get("/booking/customerreview").getBody().readUtf8());

        // A second activity gets the same unreviewed answer, so it opens a new dialog; the wait
        // compares against the first dialog to find that new one.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestHosts.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        // Closing the dialog posts a decline that carries only the token and booking id.
        ShadowDialog.getLatestDialog().findViewById(R.id.closebutton).performClick();
        TestHosts.waitFor(() -> api.requests.containsKey("/booking/reviewdecline"));
        assertEquals("token=t1&bookingId=12", api.requests.get("/booking/reviewdecline").getBody().readUtf8());
    }

    @Test
    public void pickupAndShortcutsNeedTheCurrentLocationInMaltaAndTrackFollowsTheBroadcast() throws Exception {
        locate(true);
        // The Malta address is kept aside and the geocoder made to find nothing, so the first
        // location attempt names no place.
        List<Address> malta = Places.found;
        Places.found = Collections.emptyList();
        api.answers.put("/booking/list", bookings("no", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment dashboard = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Waits until the booking list has reached the dashboard's view model, so the tracking
        // button's state reflects the "no" booking before it is checked.
        TestHosts.waitFor(() -> new ViewModelProvider(dashboard).get(BookingListViewModel.class)
                .getBookingListResult().getValue() != null);
        main.findViewById(R.id.etPickupLocation).performClick();
        // Pickup is refused while no current place is known.
        assertEquals("Please select your current location first", ShadowToast.getTextOfLatestToast());

        // Restores the Malta result; tapping the location button then names the place, and pickup
        // is accepted.
        Places.found = malta;
        main.findViewById(R.id.ivCurrentLocationBtn).performClick();
        TestHosts.waitFor(() -> area(main).equals(ADDRESS));
        main.findViewById(R.id.etPickupLocation).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetDestinationActivity.class.getName(), next.getComponent().getClassName());
        RideEstimate trip = (RideEstimate) next.getSerializableExtra("location");
        assertEquals(ADDRESS, trip.getSourceName());
        assertEquals(35.8989, trip.getSourceLatitude(), 1e-9);
        // Pickup starts the destination screen with the current place as source and an empty
        // destination name.
        assertEquals("", trip.getDestinationName());
        // The rides shortcut goes to HomeActivity with the airport already set as destination; its
        // latitude is checked only to 1e-3.
        main.findViewById(R.id.ivRides).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        trip = (RideEstimate) next.getSerializableExtra("location");
        assertEquals("Airport, Luqa, Malta", trip.getDestinationName());
        assertEquals(35.854, trip.getDestinationLatitude(), 1e-3);

        // Changes the country on the same Address instance the shadow returns, so the hours
        // shortcut sees a place outside Malta, shows a toast and starts nothing.
        malta.get(0).setCountryCode("IT");
        main.findViewById(R.id.ivHours).performClick();
        assertEquals("Please select locations within Malta", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        View track = main.findViewById(R.id.btn_track1);
        // The booking has driver_accepted "no", so the button starts hidden.
        assertEquals(View.GONE, track.getVisibility());
        // Here, unlike in the drawer test, a booking is listed, and the broadcast shows the
        // button; the click then uses the broadcast's id as the vehicle number.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("MyData").putExtra("id", "XYZ 9"));
        assertEquals(View.VISIBLE, track.getVisibility());
        track.performClick();
        assertEquals("XYZ 9", shadowOf(main).getNextStartedActivity().getStringExtra("vehicleno"));
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.manageMyBooking, 0);
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("MyData").putExtra("id", "XYZ 9"));
    }
}
