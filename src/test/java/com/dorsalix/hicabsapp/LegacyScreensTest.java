/*
 * Tests the main screen UserMainActivity and the five drawer pages it swaps into main_content,
 * with every HTTP call answered by a MockWebServer from TestHosts. Api maps request paths without
 * their query to fixed JSON bodies and records each request. Each test seeds the answers it needs,
 * opens the screen, and checks both what the UI shows and what was sent. setUp stores token t1 in
 * the "myprefe" preferences and clears two statics that would otherwise carry over between tests
 * in one process. Helpers tap drawer rows, press dialog buttons and find the dialog showing a
 * given view, idling the main looper so queued fragment changes and handlers have run.
 */
package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorsalix.hicabsapp.account.BookingDetailFragment;
import com.dorsalix.hicabsapp.account.BookingFirstFragment;
import com.dorsalix.hicabsapp.account.BookingListFragment;
import com.dorsalix.hicabsapp.account.BookingTimeFragment;
import com.dorsalix.hicabsapp.account.DrawerPageThreeFragment;
import com.dorsalix.hicabsapp.account.ProfileFragment;
import com.dorsalix.hicabsapp.account.WalletFragment;
import com.dorsalix.hicabsapp.service.BackgroundService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.gun0912.tedpermission.TedPermissionActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The legacy main screen (UserMainActivity) and the five pages of its drawer. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    /** Play services present: the one answer Robolectric's device can't give. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesPresent {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Answers each path with a fixed JSON body (written with ' for ") and keeps every request. */
    private static final class Api extends Dispatcher {
        /**
         * Keys are paths without the query string. The map is concurrent because the server
         * dispatches on its own thread while tests add and remove answers.
         */
        final Map<String, String> answers = new ConcurrentHashMap<>();
        /**
         * Copy-on-write lets the test thread scan the list in last() while the server thread
         * appends to it.
         */
        final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

        /**
         * Splitting at '?' lets "/client/wallet?token=t1" match the key "/client/wallet". A path
         * with no answer gets a 404, which tests use to make a call fail.
         */
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            requests.add(request);
            String body = answers.get(request.getPath().split("\\?")[0]);
            return body == null ? new MockResponse().setResponseCode(404) : TestHosts.json(body.replace('\'', '"'));
        }

        /**
         * Scans every request and keeps the latest match, so repeated calls report their last
         * request; it returns null when the path was never requested.
         */
        RecordedRequest last(String path) {
            RecordedRequest found = null;
            for (RecordedRequest request : requests) {
                if (request.getPath().split("\\?")[0].equals(path)) found = request;
            }
            return found;
        }
    }

    /**
     * One booking in the list answer's shape, with fixed pickup, drop, time and price. The id
     * fills both id and dbookingid, so 12 gives "HC00012", the text the list row is expected to
     * show.
     */
    private static String booking(int id, String status, String vehicleNo) {
        return "{'id':" + id + ",'dbookingid':'HC000" + id + "','pickupStreet':'Triq il-Merkanti, Valletta',"
                + "'pickupcity':'Valletta','picup_lat':'35.8989','picup_long':'14.5146','dropStreet':'Tigne Point, "
                + "Sliema','dropcity':'Sliema','drop_lat':'35.9093','drop_long':'14.5052','jobdate':'01-06-2030',"
                + "'jobTime':'14:30:00','price':10.08,'status':'" + status + "','vehicle_id':'','vehicle_no':'"
                + vehicleNo + "','reviewed':0}";
    }

    /**
     * Wraps bookings in a success envelope; called with no arguments it gives an empty data array.
     */
    private static String list(String... bookings) {
        return "{'success':true,'message':'','data':[" + String.join(",", bookings) + "]}";
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Api api = new Api();
    /**
     * A new server is made for each test in setUp and stopped in tearDown.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHosts.api();
        server.setDispatcher(api);
        // commit() writes synchronously, so the token is stored before any activity reads it.
        app.getSharedPreferences("myprefe", Context.MODE_PRIVATE).edit().putString("token", "t1").commit();
        // Both fields are static; clearing them keeps one test's result out of the next test's
        // assertions.
        UserMainActivity.bookingMessage = null;
        BookingTimeFragment.date = null;
        // Default answers: the token update succeeds, the last booking is already reviewed so no
        // rating dialog opens, and one accepted booking exists.
        api.answers.put("/client/device-token-update", "{'success':true,'message':'Device token updated'}");
        api.answers.put("/booking/lastbookingreview", "{'success':true,'message':'','data':[{'id':'11','reviewed':'1'}]}");
        api.answers.put("/booking/list", list(booking(12, "Accepted", "MT-1234")));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private UserMainActivity main(boolean granted) {
        // Without the grant, the screen asks for permission through TedPermissionActivity, as the
        // first test expects.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // setup() runs create, start and resume, so the screen's first requests are under way on
        // return.
        return Robolectric.buildActivity(UserMainActivity.class).setup().get();
    }

    /** Taps drawer row i and returns the page it shows. */
    private static Fragment page(UserMainActivity main, int row) {
        ListView nav = main.findViewById(R.id.nav_list);
        // Clicks the adapter's own view for that row, so the drawer's item listener sees a real
        // row.
        nav.performItemClick(nav.getAdapter().getView(row, null, nav), row, row);
        // Idling lets the fragment transaction commit before the page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Dialog buttons answer through the dialog's handler. */
    private static void press(AlertDialog dialog, int which) {
        // The button click only posts to the dialog's handler, so the looper is idled to deliver
        // it.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * When several shown dialogs hold the view, the latest one still showing wins; the result is
     * null if none does.
     */
    private static Dialog shownDialogWith(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) found = dialog;
        }
        return found;
    }

    @Test
    public void mainScreenAsksLocationRegistersTokenSwitchesPagesAndExits() throws Exception {
        UserMainActivity main = main(false);
        // The first started activity is the permission request.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The coarse location permission must be the second requested permission.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, ask.getStringArrayExtra("permissions")[1]);
        // The toast comes from the default Play services check, which fails under Robolectric, so
        // no background service is started.
        assertEquals("Google Play service is not install/enabled in this device", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // bookingMessage is set from the token update's message once that call succeeds.
        TestHosts.waitFor(() -> "Device token updated".equals(UserMainActivity.bookingMessage));
        RecordedRequest token = api.last("/client/device-token-update");
        assertEquals("POST", token.getMethod());
        String body = token.getBody().readUtf8();
        // The form body must carry the stored token, the device type and this device's id.
        assertTrue(body, body.contains("token=t1") && body.contains("devicetype=android")
                && body.contains("devicetoken=" + DeviceUtils.getDeviceId(app)));

        // titles and pages are parallel arrays indexed by drawer row.
        String[] titles = {"New Booking", "Manage My Booking", "Contact Ridewell", "Ridewell wallet", "Setting"};
        Class<?>[] pages = {BookingFirstFragment.class, BookingListFragment.class, DrawerPageThreeFragment.class,
                WalletFragment.class, ProfileFragment.class};
        assertEquals(titles[0], main.getTitle().toString());
        // Walks the rows from last to first, so every page is reached by switching away from a
        // different page. Before the next tap, the test waits for each page's loading dialog to
        // close.
        for (int row = 4; row >= 0; row--) {
            assertEquals(pages[row], page(main, row).getClass());
            assertEquals(titles[row], main.getTitle().toString());
            TestHosts.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        }

        // Back does not leave at once; it asks for confirmation, and the negative button is the
        // one that exits.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit application?", shadowOf(exit).getMessage().toString());
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroductionSlogan.class.getName(), out.getComponent().getClassName());
        // Leaving goes through IntroductionSlogan with the "Exit me" flag while this activity
        // finishes.
        assertTrue(out.getBooleanExtra("Exit me", false));
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void mainScreenWithPlayServicesStartsServiceAndToastsRefusedToken() throws Exception {
        // The server refuses the device token.
        api.answers.put("/client/device-token-update", "{'success':false,'message':'Invalid token'}");
        main(true);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Play services are present and permission is granted, so the background service starts
        // and no permission screen opens.
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The refusal message is toasted, and bookingMessage stays null because it is set only on
        // success.
        TestHosts.waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserMainActivity.bookingMessage);
    }

    @Test
    public void bookingHomeTracksAcceptedBookingAndAsksForReview() throws Exception {
        // reviewed '0' makes the screen ask for a rating of booking 11.
        api.answers.put("/booking/lastbookingreview", "{'success':true,'message':'','data':[{'id':'11','reviewed':'0'}]}");
        api.answers.put("/booking/customerreview", "{'success':true,'message':'Thank you for your review'}");
        UserMainActivity main = main(true);
        View track = main.findViewById(R.id.btn_track1);
        // The accepted booking shows the track button and hides imageView2, while the rating
        // dialog opens on its own.
        TestHosts.waitFor(() -> track.getVisibility() == View.VISIBLE && shownDialogWith(R.id.ratingbar) != null);
        assertEquals(View.GONE, main.findViewById(R.id.imageView2).getVisibility());

        Dialog rating = shownDialogWith(R.id.ratingbar);
        rating.findViewById(R.id.submit).performClick();
        // Submitting without a rating is stopped with a toast.
        assertEquals("Please rate it.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) rating.findViewById(R.id.feedback)).setText("Clean car");
        rating.findViewById(R.id.submit).performClick();
        TestHosts.waitFor(() -> "Thank you for your review".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rating.isShowing());
        String review = api.last("/booking/customerreview").getBody().readUtf8();
        // The RatingBar's float is sent as "4.0", and the form encoding turns the space into '+'.
        assertTrue(review, review.contains("bookingId=11") && review.contains("rating=4.0")
                && review.contains("comment=Clean+car") && review.contains("token=t1"));

        // Tracking opens with the vehicle number of the accepted booking from the default list.
        track.performClick();
        Intent tracking = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackingActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("MT-1234", tracking.getStringExtra("vehicleno"));
    }

    @Test
    public void bookingHomeNowAndLaterWithFutureTimeCheck() throws Exception {
        UserMainActivity main = main(true);
        // "Now" books 15 minutes ahead. The stored date and time are parsed at minute precision,
        // so the 61 second tolerance covers the dropped seconds.
        long soon = System.currentTimeMillis() + 15 * 60_000;
        main.findViewById(R.id.btn_now).performClick();
        assertTrue(BookingFirstFragment.bookingScheduled);
        double chosen = new SimpleDateFormat("dd-MM-yyyy HH:mm")
                .parse(BookingFirstFragment.bookingDate + " " + BookingFirstFragment.bookingTime).getTime();
        assertEquals(soon, chosen, 61_000.0);

        // "Later" clears the scheduled flag and shows the time-picking page.
        main.findViewById(R.id.btn_later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BookingFirstFragment.bookingScheduled);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof BookingTimeFragment);
        View next = main.findViewById(R.id.next);
        main.findViewById(R.id.date).performClick();
        // Only the date is set so far, so Next stays disabled until a time is chosen too.
        press((DatePickerDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // today
        assertFalse(next.isEnabled());
        main.findViewById(R.id.time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Today at 00:00 lies in the past, so Next becomes enabled but tapping it is refused with
        // a toast.
        time.updateTime(0, 0); // today 00:00 has passed
        press(time, DialogInterface.BUTTON_POSITIVE);
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals("Please enter future time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingsListDetailAndCancel() throws Exception {
        // A pending booking comes first and an accepted one second.
        api.answers.put("/booking/list", list(booking(12, "Pending", ""), booking(11, "Accepted", "MT-1234")));
        UserMainActivity main = main(true);
        page(main, 1);
        ListView bookings = main.findViewById(R.id.booking_manage_list);
        TestHosts.waitFor(() -> bookings.getAdapter() != null && bookings.getAdapter().getCount() == 2);
        View pending = bookings.getAdapter().getView(0, null, bookings);
        View accepted = bookings.getAdapter().getView(1, null, bookings);
        // The row shows the booking id, the drop street, the time cut to HH:mm, the price in euro
        // and the status.
        assertEquals("HC00012 Tigne Point, Sliema 14:30 \u20AC10.08 Pending",
                text(pending, R.id.txt_user_bookinglist_bookingid) + " " + text(pending, R.id.txt_user_bookinglist_dropcity)
                        + " " + text(pending, R.id.txt_user_bookinglist_bookingtime) + " "
                        + text(pending, R.id.txt_user_bookinglist_bookingprice) + " "
                        + text(pending, R.id.txt_user_bookinglist_bookingstatus));
        // Only a pending booking can be cancelled, and only an accepted one can be tracked.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.txt_user_bookinglist_cancel).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.txt_user_bookinglist_track_now).getVisibility());
        assertEquals(View.GONE, accepted.findViewById(R.id.txt_user_bookinglist_cancel).getVisibility());
        accepted.findViewById(R.id.txt_user_bookinglist_track_now).performClick();
        assertEquals("MT-1234", shadowOf(main).getNextStartedActivity().getStringExtra("vehicleno"));

        // Clicking a row opens that booking's detail page.
        bookings.performItemClick(pending, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof BookingDetailFragment);
        assertEquals("\u20AC10.08", text(main.getWindow().getDecorView(), R.id.txt_user_booking_amount));
        WebView page = main.findViewById(R.id.webViewbookingcancel);
        // Robolectric's WebView loads nothing; told to, it reports the next page as loaded.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        View cancelButton = main.findViewById(R.id.btn_user_booking_cancel);
        cancelButton.performClick(); // no answer from the server: the user may try again
        // The first cancel gets a 404, so the test waits until the button is enabled again and the
        // loading dialog has closed.
        TestHosts.waitFor(() -> cancelButton.isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
        api.answers.put("/booking/cancel", "{'success':true,'message':'Your booking is cancelled'}");
        cancelButton.performClick();
        // After a successful cancel the WebView loads the cancellation page for booking 12.
        TestHosts.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        RecordedRequest cancel = api.last("/booking/cancel");
        assertEquals("PUT", cancel.getMethod());
        String body = cancel.getBody().readUtf8();
        assertTrue(body, body.contains("bookingid=12") && body.contains("token=t1"));
        assertEquals("https://ride-service.example/Bookings/checkcancellive/12", shadowOf(page).getLastLoadedUrl());
        // The WebView client is handed a link as if the page had followed it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://ride-service.example/Bookings/done"); // a followed link

        // After 3 seconds the cancellation toast has appeared and the list page has replaced the
        // detail page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Your booking canceled", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof BookingListFragment);
    }

    @Test
    public void bookingsLeftBeforeTheirAnswer() throws Exception {
        UserMainActivity main = main(true);
        // Waits for the opening loads to finish, so their toasts are counted before the baseline
        // is taken.
        TestHosts.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Without an answer, the list request gets a 404.
        api.answers.remove("/booking/list");
        int toasts = ShadowToast.shownToastCount();
        ListView nav = main.findViewById(R.id.nav_list);
        nav.performItemClick(nav.getAdapter().getView(1, null, nav), 1, 1);
        // Commits the Manage My Booking page at once, so its load starts before the switch back
        // below.
        main.getSupportFragmentManager().executePendingTransactions();
        page(main, 0); // back to New Booking before Manage My Booking has its answer
        TestHosts.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Only New Booking's two loads tell of the failure: the page left has no screen to tell it on.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void bookingsEmptyListToasted() throws Exception {
        // An empty list must bring a toast rather than an empty screen.
        api.answers.put("/booking/list", list());
        UserMainActivity main = main(true);
        page(main, 1);
        TestHosts.waitFor(() -> "No Booking Found.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletShowsBalanceAndCreditOrRefusal() throws Exception {
        api.answers.put("/client/wallet", "{'success':true,'message':'','discount_limit':'2.00','results':{'wallet_amount':8.0}}");
        UserMainActivity main = main(true);
        View wallet = page(main, 3).getView();
        // The wallet amount shows as the text of the number 8.0.
        TestHosts.waitFor(() -> "8.0".equals(text(wallet, R.id.wallet_amount)));
        assertEquals("You can use 2.00\u20AC credit on each booking", text(wallet, R.id.wallet_limit));
        RecordedRequest request = api.last("/client/wallet");
        assertEquals("GET", request.getMethod());
        // The wallet uses GET, with the token in the query string.
        assertEquals("/client/wallet?token=t1", request.getPath());

        api.answers.put("/client/wallet", "{'success':false,'message':'Invalid token'}");
        // The page loads when it is shown, so switching away and back sends a fresh request.
        page(main, 0);
        page(main, 3);
        TestHosts.waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileLoadsSavesAndLogsOut() throws Exception {
        api.answers.put("/client/me", "{'success':true,'message':'','results':{'fName':'Maria Borg',"
                + "'email_id':'maria@example.com','phone':'79123456'}}");
        api.answers.put("/client/profile-update-on-registration", "{'success':true,'message':'Your profile is saved'}");
        UserMainActivity main = main(true);
        View profile = page(main, 4).getView();
        EditText name = profile.findViewById(R.id.name);
        TestHosts.waitFor(() -> "Maria Borg".equals(name.getText().toString()));
        assertEquals("maria@example.com 79123456", text(profile, R.id.email) + " " + text(profile, R.id.phone));

        // Modify makes the fields editable.
        shadowOf(main).clickMenuItem(R.id.action_modify);
        assertTrue(name.isEnabled() && name.isFocusableInTouchMode());
        name.setText("");
        shadowOf(main).clickMenuItem(R.id.action_done);
        assertEquals("Please enter both name and email id", ShadowToast.getTextOfLatestToast());
        // An empty name is refused before any request is sent.
        assertNull(api.last("/client/profile-update-on-registration"));
        name.setText("Maria Camilleri");
        shadowOf(main).clickMenuItem(R.id.action_done);
        // After a successful save the name field is no longer focusable.
        TestHosts.waitFor(() -> !name.isFocusable());
        RecordedRequest save = api.last("/client/profile-update-on-registration");
        assertEquals("POST", save.getMethod());
        String body = save.getBody().readUtf8();
        // Form encoding sends '@' as %40.
        assertTrue(body, body.contains("name=Maria+Camilleri") && body.contains("email=maria%40example.com")
                && body.contains("token=t1"));

        // Logging out clears the stored token, opens phone verification in a new cleared task, and
        // finishes this screen.
        profile.findViewById(R.id.logOut).performClick();
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(UserPhoneVerification.class.getName(), out.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, out.getFlags());
        assertNull(app.getSharedPreferences("myprefe", Context.MODE_PRIVATE).getString("token", null));
        assertTrue(main.isFinishing());
    }
}
