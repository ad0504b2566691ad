package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dorsalix.hicabsapp.account.DrawerPageThreeFragment;
import com.dorsalix.hicabsapp.dashboard.DashboardFragment;
import com.dorsalix.hicabsapp.dashboard.ManageBookingFragment;
import com.dorsalix.hicabsapp.dashboard.UserProfileFragment;
import com.dorsalix.hicabsapp.dashboard.WalletFragment;
import com.dorsalix.hicabsapp.ui.activity.MainActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.Collections;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowLocationManager;

/** J7 main drawer, J8 dashboard, J27 location helpers. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Answers each path with a fixed JSON body and keeps the last request per path. */
    private static final class Api extends Dispatcher {
        final Map<String, String> answers = new HashMap<>();
        final Map<String, RecordedRequest> requests = new ConcurrentHashMap<>();

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            String path = request.getPath().split("\\?")[0];
            requests.put(path, request);
            String body = answers.get(path);
            return body == null ? new MockResponse().setResponseCode(404) : TestHosts.json(body);
        }
    }

    private MockWebServer server;
    private final Api api = new Api();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestHosts.api();
        server.setDispatcher(api);
        app.getSharedPreferences("myprefe", Context.MODE_PRIVATE).edit().putString("token", "t1").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        api.answers.put("/booking/lastbookingreview", "{\"success\":true,\"message\":\"\",\"data\":[{\"id\":\"12\",\"reviewed\":\"1\"}]}");
        api.answers.put("/client/device-token-update", "{\"success\":true,\"message\":\"Device token updated\"}");
        api.answers.put("/booking/list", "{\"success\":true,\"message\":\"No Booking Found.\",\"data\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** GPS on or off, the device at Valletta, and the geocoder naming the place in the given country. */
    private void locate(boolean gps, String countryCode) {
        ShadowLocationManager shadow = shadowOf(locationManager());
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.8989);
        location.setLongitude(14.5146);
        location.setTime(System.currentTimeMillis());
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(java.util.Locale.ENGLISH);
        address.setAddressLine(0, "Triq il-Merkanti, Valletta, Malta");
        address.setCountryCode(countryCode);
        shadowOf(new Geocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    private static String area(Activity main) {
        TextView area = main.findViewById(R.id.tvAreaName);
        return area == null ? "" : area.getText().toString();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void drawerItemsShowTheirScreensWithTitles() {
        locate(true, "MT");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof DashboardFragment);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        int[] items = {R.id.manageMyBooking, R.id.contactDorsalix, R.id.dorsalixWallet, R.id.setting, R.id.newBooking};
        Class<?>[] screens = {ManageBookingFragment.class, DrawerPageThreeFragment.class, WalletFragment.class,
                UserProfileFragment.class, DashboardFragment.class};
        String[] titles = {"Manage My Booking", "Contact Us", "Wallet", "Settings", "HiCabs"};
        NavigationView drawer = main.findViewById(R.id.navDrawer);
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown(main).getClass());
            assertEquals(titles[i], String.valueOf(toolbar.getTitle()));
        }
    }

    @Test
    public void locationOffAsksToTurnItOnAndTheResultRefreshesTheDashboard() throws Exception {
        locate(false, "MT");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHosts.waitFor(() -> shadowOf(main).getLastIntentSenderRequest() != null);
        assertEquals(1001, shadowOf(main).getLastIntentSenderRequest().requestCode);
        assertEquals("", area(main));

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main).callOnActivityResult(1001, Activity.RESULT_OK, null);
        TestHosts.waitFor(() -> area(main).equals("Triq il-Merkanti, Valletta, Malta"));
    }
}
