/*
 * Drives the pickup screen UserHomePickupNew under Robolectric, with the device placed in
 * Valletta. Each test fills pickup and drop from one of three sources: the map camera's reverse
 * geocode, the Places search result, or the screen's first location fix. It then checks what the
 * screen passes on when Next is tapped. Every Geocoder the screen creates answers through the
 * MaltaGeocoder shadow, and directions requests go to a MockWebServer from TestHosts. The first
 * test queues one directions answer before the screen opens, then waits for the route to be drawn
 * by counting green paths on the map's canvas.
 */
package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.dorsalix.hicabsapp.NewFragments.UserHomePickupNew;
import com.dorsalix.hicabsapp.auth.RideEstimate;
import com.dorsalix.hicabsapp.ui.activity.ChooseOnMapActivity;
import com.dorsalix.hicabsapp.ui.activity.HomeActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;

/** The legacy pickup map, UserHomePickupNew. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyPickupTest.MaltaGeocoder.class)
public class LegacyPickupTest {
    /**
     * A single-route Directions answer written with ' for " and turned into JSON by the replace.
     * It has one leg and one step, so the map has one polyline to draw.
     */
    private static final String DIRECTIONS = ("{'status':'OK','routes':[{'legs':[{'distance':{'text':'1.5 km','value':1520},"
            + "'end_address':'Tigne Point, Sliema, Malta','steps':[{'polyline':{'points':'cobzEg{qwA_b@z^_]zY'}}]}],"
            + "'overview_polyline':{'points':'cobzEg{qwA_b@z^_]zY'}}]}").replace('\'', '"');

    /**
     * Robolectric's ShadowGeocoder answers only on the instance it was set on; the app makes a new Geocoder per lookup.
     * This one answers by position: streets in Malta and Sicily, nothing out at sea.
     */
    @Implements(Geocoder.class)
    public static class MaltaGeocoder {
        /**
         * The max argument is not consulted, and at most one address comes back. For example,
         * 35.8989, 14.5146 lies inside the Malta box, east of 14.45 and south of 35.905, so it
         * gives the Valletta street that the pickup field is expected to show.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The Sicily band is checked first, so 37.5079, 15.083 near Catania answers even
            // though it lies far outside the Malta box below.
            if (lat > 37 && lat < 38) {
                return Collections.singletonList(address("Via Etnea, Catania", "Catania", "Italy", "IT"));
            }
            if (lat < 35.78 || lat > 36.09 || lng < 14.17 || lng > 14.59) return Collections.emptyList();
            // Inside Malta, longitude below 14.45 means Mosta. Otherwise, latitude above 35.905
            // means Sliema. For example, Tigne Point at 35.9093, 14.5052 passes both tests and
            // gets the Sliema address.
            return Collections.singletonList(lng < 14.45 ? address("Rotunda Square, Mosta", "Mosta", "Malta", "MT")
                    : lat > 35.905 ? address("Tigne Point, Sliema", "Sliema", "Malta", "MT")
                    : address("Triq il-Merkanti, Valletta", "Valletta", "Malta", "MT"));
        }

        /**
         * Fills one address line plus locality, country name and country code, which is enough for
         * the screen to build its field text.
         */
        private static Address address(String line, String city, String country, String code) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, line);
            address.setLocality(city);
            address.setCountryName(country);
            address.setCountryCode(code);
            return address;
        }
    }


    /**
     * The two camera flags are static, so they outlive each activity; resetting them lets every
     * test start with a first camera move. TestHosts then places the location in Valletta, which
     * gives the pickup field its first value.
     */
    @Before
    public void hereInValletta() {
        UserHomePickupNew.firstPickupCameraMove = true;
        UserHomePickupNew.firstDropCameraMove = true;
        TestHosts.locateAtValletta();
    }

    /** What the stand-in search screen returns for a chosen place. */
    private static Intent place(String name, double lat, double lng) {
        // Only the name and coordinates are set on the Place.
        return new Intent().putExtra("com.google.android.libraries.places.PLACE",
                Place.builder().setName(name).setLatLng(new LatLng(lat, lng)).build());
    }

    /**
     * Taps the given search button and checks two things about the launched intent: it is the
     * Places autocomplete screen, and it is limited to country "MT". It then returns the chosen
     * place as a RESULT_OK answer to that same intent, so the screen's result handler runs at
     * once.
     */
    private static void search(UserHomePickupNew screen, int button, Intent chosen) {
        screen.findViewById(button).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(AutocompleteActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("MT", search.getStringExtra("com.google.android.libraries.places.COUNTRY"));
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, chosen);
    }

    /** Green route lines the map view draws. */
    private static int routeLines(UserHomePickupNew screen) {
        // The map fragment's view is drawn into a fresh Canvas, and Robolectric's ShadowCanvas
        // keeps each path drawn together with its paint.
        View map = screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        Canvas canvas = new Canvas();
        map.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        int lines = 0;
        // Only pure green paths count, so other map drawing does not change the count.
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            if (drawn.getDrawnPathPaint(i).getColor() == Color.GREEN) lines++;
        }
        return lines;
    }

    @Test
    public void pickupByMapDropBySearchRouteDrawnThenRoutePreview() throws Exception {
        // Exactly one directions answer is queued before the screen opens.
        MockWebServer maps = TestHosts.directions();
        try {
            maps.enqueue(TestHosts.json(DIRECTIONS));
            UserHomePickupNew screen = Robolectric.buildActivity(UserHomePickupNew.class).setup().get();
            EditText pickup = screen.findViewById(R.id.pickup_address);
            EditText drop = screen.findViewById(R.id.drop_address);
            // The pickup field fills asynchronously from the Valletta location, so the test waits
            // for it instead of reading it at once.
            TestHosts.waitFor(() -> pickup.length() > 0);
            assertEquals("Triq il-Merkanti, Valletta, Malta", pickup.getText().toString());

            search(screen, R.id.dropaddressbutton, place("Tigne Point", 35.9093, 14.5052));
            assertEquals("Tigne Point, Sliema, Malta", drop.getText().toString());
            // The route appears only once the directions answer has been fetched and parsed, which
            // is why the test waits for exactly one line.
            TestHosts.waitFor(() -> routeLines(screen) == 1);
            // The request must carry the pickup's coordinates as origin and the searched place's
            // coordinates as destination.
            String path = maps.takeRequest().getPath();
            assertTrue(path, path.startsWith("/maps/api/directions/json?origin=35.8989,14.5146"
                    + "&destination=35.9093,14.5052&sensor=false&key="));

            // Next passes a RideEstimate to HomeActivity under the "location" extra.
            screen.findViewById(R.id.next).performClick();
            Intent preview = shadowOf(screen).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), preview.getComponent().getClassName());
            RideEstimate ride = (RideEstimate) preview.getSerializableExtra("location");
            assertEquals("Triq il-Merkanti, Valletta, Malta -> Tigne Point, Sliema, Malta",
                    ride.getSourceName() + " -> " + ride.getDestinationName());
            assertEquals(35.8989, ride.getSourceLatitude(), 1e-9);
            assertEquals(14.5052, ride.getDestinationLongitude(), 1e-9);

            // The get_location button opens the pick-on-map screen.
            screen.findViewById(R.id.get_location).performClick();
            Intent map = shadowOf(screen).getNextStartedActivity();
            assertEquals(ChooseOnMapActivity.class.getName(), map.getComponent().getClassName());
        } finally {
            // Runs in finally, so the server is stopped even when an assertion fails.
            maps.shutdown();
        }
    }

    @Test
    public void pickupBySearchDropByMapOutsideMaltaRefused() throws Exception {
        ActivityController<UserHomePickupNew> opened = Robolectric.buildActivity(UserHomePickupNew.class).setup();
        UserHomePickupNew screen = opened.get();
        EditText pickup = screen.findViewById(R.id.pickup_address);
        EditText drop = screen.findViewById(R.id.drop_address);
        TestHosts.waitFor(() -> pickup.length() > 0);
        // A one-slot array, because the getMapAsync lambda can only write to an effectively final
        // variable.
        GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment mapFragment = (SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(m -> map[0] = m);
        TestHosts.waitFor(() -> map[0] != null);
        // With pickup already set, moving the camera to Catania makes the screen reverse-geocode
        // the camera target into the drop field.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.5079, 15.083), 14));
        TestHosts.waitFor(() -> drop.length() > 0);
        assertEquals("Via Etnea, Catania, Italy", drop.getText().toString());

        // A searched pickup replaces the pickup text but leaves the drop from the camera
        // unchanged.
        search(screen, R.id.pickaddressbutton, place("Mosta Dome", 35.9097, 14.4258));
        assertEquals("Mosta Dome, Mosta, Malta", pickup.getText().toString());
        assertEquals("Via Etnea, Catania, Italy", drop.getText().toString());
        // The drop is outside Malta, so Next is refused: an error is set on the pickup-city layout
        // and no activity starts.
        screen.findViewById(R.id.next).performClick();
        assertEquals("Please select correct Location",
                ((TextInputLayout) screen.findViewById(R.id.input_layout_pick_city)).getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A location listener is registered while the screen is open, and destroying the screen
        // must remove it.
        assertTrue(!shadowOf(screen.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
        opened.destroy();
        assertTrue(shadowOf(screen.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutLocationPermissionBothBySearch() {
        // With both location permissions denied, there is no location fix, so both ends come only
        // from search.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        UserHomePickupNew screen = Robolectric.buildActivity(UserHomePickupNew.class).setup().get();
        search(screen, R.id.pickaddressbutton, place("Mosta Dome", 35.9097, 14.4258));
        search(screen, R.id.dropaddressbutton, place("Tigne Point", 35.9093, 14.5052));
        // The pickup tap comes after both searches; the assertion below checks that the searched
        // coordinates are still what gets sent.
        screen.findViewById(R.id.pickup).performClick();
        screen.findViewById(R.id.next).performClick();
        RideEstimate ride = (RideEstimate) shadowOf(screen).getNextStartedActivity().getSerializableExtra("location");
        // The doubles are joined as text, so 35.9097 and 14.4258 must come through exactly as the
        // searched place set them.
        assertEquals("35.9097,14.4258 -> 35.9093,14.5052", ride.getSourceLatitude() + "," + ride.getSourceLongitude()
                + " -> " + ride.getDestinationLatitude() + "," + ride.getDestinationLongitude());
    }
}
