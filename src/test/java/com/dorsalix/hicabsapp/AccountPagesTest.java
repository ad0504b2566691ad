/*
 * Drives MainActivity's drawer pages under Robolectric against a MockWebServer whose dispatcher
 * logs each request and answers from the replies map by path. startApi fills in default replies
 * and stores a session token in shared preferences before any activity starts. Each test then adds
 * its own replies, opens a page through open and pick, and waits for asynchronous answers to reach
 * the views. It then checks both the screen and what sent reports was sent. The delay field slows
 * every reply, so a test can leave a page before its answers land.
 */
package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalix.hicabsapp.account.DrawerPageThreeFragment;
import com.dorsalix.hicabsapp.ui.activity.MainActivity;
import com.dorsalix.hicabsapp.viewmodel.BookingListViewModel;
import com.dorsalix.hicabsapp.viewmodel.ProfileDataViewModel;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowToast;

/** The drawer pages of MainActivity, against a backend that answers by path. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * The test expects this booking to be cancellable: status Pending, no driver accepted, an
     * empty vehicle number. Its id 7, not its dbookingid, is what the cancel request must carry.
     */
    private static final String PENDING = "{\"id\":7,\"dbookingid\":\"DX7\",\"pickupStreet\":\"Triq il-Kbira, Mosta\","
            + "\"dropStreet\":\"Malta International Airport, Luqa\",\"jobdate\":\"12-12-2026\",\"jobTime\":\"14:30:00\","
            + "\"price\":18.5,\"status\":\"Pending\",\"driver_accepted\":\"no\",\"vehicle_no\":\"\"}";
    /**
     * A booking with an accepted driver and a vehicle number; the test expects its row to offer
     * tracking and to hand vehicle_no on as the vehicleno extra.
     */
    private static final String ACCEPTED = "{\"id\":8,\"dbookingid\":\"DX8\",\"pickupStreet\":\"Valletta\","
            + "\"dropStreet\":\"Sliema\",\"jobdate\":\"12-12-2026\",\"jobTime\":\"15:00:00\",\"price\":9.0,"
            + "\"status\":\"Accepted\",\"driver_accepted\":\"yes\",\"vehicle_no\":\"TAXI 123\"}";

    /** Reply body by path (without query); the dashboard's own start-up calls get harmless answers. */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * The dispatcher thread fills this list and the test thread reads it, so every access
     * synchronizes on the list itself.
     */
    private final List<RecordedRequest> requests = new ArrayList<>();
    private MockWebServer api;
    /**
     * Milliseconds to hold back each reply's headers; zero unless a test sets it. It is volatile
     * because the test thread writes it while the dispatcher thread reads it.
     */
    private volatile long delay;

    @Before
    public void startApi() throws Exception {
        // Tests replace these entries with put, even mid-test; a ConcurrentHashMap lets the
        // dispatcher read them from its own thread at the same time.
        replies.put("/booking/list", "{\"success\":true,\"message\":\"\",\"data\":[]}");
        replies.put("/booking/lastbookingreview", "{\"success\":true,\"message\":\"\",\"data\":[{\"id\":\"3\",\"reviewed\":\"1\"}]}");
        replies.put("/client/device-token-update", "{\"success\":true,\"message\":\"Device token updated\"}");
        api = TestHosts.api();
        api.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request);
                }
                // The query is cut off so GET calls that carry the token still match their path
                // key; any path without an entry gets a 404.
                String body = replies.get(request.getPath().split("\\?")[0]);
                return body != null ? TestHosts.json(body).setHeadersDelay(delay, TimeUnit.MILLISECONDS)
                        : new MockResponse().setResponseCode(404);
            }
        });
        // commit writes synchronously, so the token and number are in place before the first
        // activity reads them; the tests expect tok in every request.
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefe", Context.MODE_PRIVATE).edit()
                .putString("token", "tok").putString("login_mobile_number", "79123456").commit();
    }

    @After
    public void stopApi() throws Exception {
        api.shutdown();
    }

    /** The requests sent to a path (method and path with query, then the body). */
    private List<String> sent(String path) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest r : requests) {
                // A prefix match, so it also collects requests whose path only starts with the
                // given one, query strings included.
                if (r.getPath().startsWith(path)) {
                    // The body is cloned because reading a buffer consumes it, and without the
                    // clone a second call would see an empty body. A GET has an empty body, which
                    // leaves the trailing space the wallet test expects.
                    found.add(r.getMethod() + " " + r.getPath() + " " + r.getBody().clone().readUtf8());
                }
            }
        }
        return found;
    }

    /** Starts MainActivity and picks a drawer item, as the user does. */
    private MainActivity open(int menuId) {
        // setup drives the activity to resumed and visible; idling the main looper then runs the
        // work it posted during start-up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(android.view.Gravity.START, false);
        // The drawer was opened without animation, so it is already open when the item is picked.
        return pick(main, menuId);
    }

    private static MainActivity pick(MainActivity main, int menuId) {
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(menuId, 0);
        // Picking runs the navigation listener, which may commit a fragment transaction; idling
        // lets that take effect before shown or page read the container.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // The fragment now in the container, which changes with each pick.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static View page(MainActivity main) {
        return shown(main).getView();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates row views only during layout, so the list is measured and laid
        // out at a fixed 1080 by 1920 before its children are counted. It is called inside
        // waitFor, so each poll sees the adapter's latest data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void manageBookingsCancelsPendingAndTracksAccepted() throws Exception {
        // Both bookings come back in one list, pending first, so row 0 is the pending one and row
        // 1 the accepted one.
        replies.put("/booking/list", "{\"success\":true,\"message\":\"\",\"data\":[" + PENDING + "," + ACCEPTED + "]}");
        replies.put("/booking/cancel", "{\"success\":true,\"message\":\"Your booking is cancelled\"}");
        MainActivity main = open(R.id.manageMyBooking);
        RecyclerView list = page(main).findViewById(R.id.rvManageMyBooking);
        // The list arrives asynchronously; waitFor polls until exactly two rows are laid out.
        TestHosts.waitFor(() -> laidOut(list).getChildCount() == 2);
        View pending = list.getChildAt(0);
        View accepted = list.getChildAt(1);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.txt_user_bookinglist_cancel).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.txt_user_bookinglist_track_now).getVisibility());
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.txt_user_bookinglist_track_now).getVisibility());
        assertEquals(View.GONE, accepted.findViewById(R.id.txt_user_bookinglist_cancel).getVisibility());

        accepted.findViewById(R.id.txt_user_bookinglist_track_now).performClick();
        // getNextStartedActivity returns the intent the click started and removes it from
        // Robolectric's recorded queue.
        Intent track = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackingActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("TAXI 123", track.getStringExtra("vehicleno"));

        // Counts the list fetches so far, so the check below can prove that cancelling triggers
        // exactly one more.
        int listed = sent("/booking/list").size();
        // From now on the reload returns no bookings.
        replies.put("/booking/list", "{\"success\":true,\"message\":\"\",\"data\":[]}");
        pending.findViewById(R.id.txt_user_bookinglist_cancel).performClick();
        // The test waits for the empty-list toast; the cancel itself must go as a PUT with a form
        // body holding the token and the booking id 7.
        TestHosts.waitFor(() -> "No Booking Found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("PUT /booking/cancel token=tok&bookingid=7"), sent("/booking/cancel"));
        assertEquals(listed + 1, sent("/booking/list").size());
        // The emptied list lays out no rows.
        assertEquals(0, laidOut(list).getChildCount());
    }

    @Test
    public void walletShowsBalanceAndCreditPerBooking() throws Exception {
        // wallet_amount 12.5 should show as 12.5, and discount_limit 5.00 goes into the limit
        // sentence followed by the euro sign.
        replies.put("/client/wallet", "{\"success\":true,\"message\":\"\",\"discount_limit\":\"5.00\","
                + "\"results\":{\"wallet_amount\":12.5}}");
        MainActivity main = open(R.id.dorsalixWallet);
        TextView amount = page(main).findViewById(R.id.wallet_amount);
        TestHosts.waitFor(() -> "12.5".equals(amount.getText().toString()));
        assertEquals("You can use 5.00\u20ac credit on each booking",
                ((TextView) page(main).findViewById(R.id.wallet_limit)).getText().toString());
        // A GET carries the token in its query and has no body, hence the trailing space from
        // sent.
        assertEquals(List.of("GET /client/wallet?token=tok "), sent("/client/wallet"));
    }

    @Test
    public void settingsShowEditSaveAndLogOut() throws Exception {
        replies.put("/client/me", "{\"success\":true,\"message\":\"\",\"results\":{\"fName\":\"Ann Borg\","
                + "\"email_id\":\"ann@example.com\",\"phone\":\"79123456\"}}");
        replies.put("/client/profile-update-on-registration", "{\"success\":true,\"message\":\"Your profile is saved\"}");
        MainActivity main = open(R.id.setting);
        View page = page(main);
        EditText name = page.findViewById(R.id.name);
        EditText email = page.findViewById(R.id.email);
        TestHosts.waitFor(() -> "Ann Borg".equals(name.getText().toString()));
        assertEquals("79123456", ((TextView) page.findViewById(R.id.phone)).getText().toString());
        assertEquals("ann@example.com", email.getText().toString());

        // clickMenuItem reports whether the item was handled; Modify must make both fields
        // editable.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_modify));
        assertTrue(name.isEnabled() && email.isEnabled());
        // An empty name is refused locally with a toast; the single POST recorded below shows that
        // this attempt sent nothing.
        name.setText("");
        shadowOf(main).clickMenuItem(R.id.action_done);
        assertEquals("Please enter both name and email id", ShadowToast.getTextOfLatestToast());
        name.setText("Anna Borg");
        shadowOf(main).clickMenuItem(R.id.action_done);
        TestHosts.waitFor(() -> !name.isEnabled());
        // Form encoding turns the space into %20 and the @ into %40, and promocode goes empty.
        // Once the save succeeds, both fields are locked again.
        assertEquals(List.of("POST /client/profile-update-on-registration token=tok&name=Anna%20Borg"
                + "&email=ann%40example.com&promocode="), sent("/client/profile-update-on-registration"));
        assertFalse(email.isEnabled());

        // Logging out must empty every preference, including the token from startApi, start the
        // phone verification screen and finish MainActivity.
        page.findViewById(R.id.logOut).performClick();
        assertTrue(main.getSharedPreferences("myprefe", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(UserPhoneVerification.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void answersReachingALeftPageAreDropped() throws Exception {
        replies.put("/client/me", "{\"success\":true,\"message\":\"\",\"results\":{\"fName\":\"Ann\"}}");
        // Every reply now waits a second, long enough for the test to switch pages before any
        // answer lands.
        delay = 1000;
        MainActivity main = open(R.id.setting);
        // The model comes from a ViewModelProvider on the settings fragment. The test keeps a
        // reference so it can still read the model after the fragment is replaced.
        ProfileDataViewModel profile = new ViewModelProvider(shown(main)).get(ProfileDataViewModel.class);
        // Switching to bookings replaces the settings page while its profile request is still
        // pending; the bookings model is taken the same way.
        BookingListViewModel bookings = new ViewModelProvider(shown(pick(main, R.id.manageMyBooking)))
                .get(BookingListViewModel.class);
        // Leaving bookings too, so both requests are still in flight for pages no longer shown.
        pick(main, R.id.contactDorsalix);
        TestHosts.waitFor(() -> profile.getProfileDataResult().getValue() != null
                && bookings.getBookingListResult().getValue() != null);
        // No observer remains on either result, so the late values reached the LiveData but no
        // page view.
        assertFalse(profile.getProfileDataResult().hasObservers());
        assertFalse(bookings.getBookingListResult().hasObservers());
    }

    @Test
    public void contactPageShowsTheContactText() {
        MainActivity main = open(R.id.contactDorsalix);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof DrawerPageThreeFragment);
        // The action bar title becomes the contact string when this page is shown.
        assertEquals(main.getString(R.string.contact_dorsalix), main.getSupportActionBar().getTitle().toString());
        assertEquals(main.getString(R.string.contact_page_text),
                ((TextView) page(main).findViewById(R.id.contact_page_text)).getText().toString());
    }
}
