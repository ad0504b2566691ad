/*
 * Robolectric tests of sign-up: the two introduction screens and their call permission, the
 * country picker's result, the four-box one-time code, and the email and name screens. A
 * MockWebServer from TestHosts.api answers with responses queued in order by enqueue, and sent()
 * reads the requests back in the same order. Before each test, preferences hold the country code
 * and mobile number that the code screens send. Async outcomes are polled with TestHosts.waitFor,
 * and screens are started from intents to check their extras.
 */
package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsalix.hicabsapp.ui.activity.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Introduction, country picker, one-time code, registration. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * The permission both introduction screens request on start; the tests answer it with request
     * code 1.
     */
    private static final String[] CALL = {Manifest.permission.CALL_PHONE};
    private MockWebServer api;

    /** The phone screen has saved the number; the token is there once the code is verified. */
    @Before
    public void signedInState() throws Exception {
        // A fresh server for each test, shut down by stopApi.
        api = TestHosts.api();
        // commit, so the values are written before a screen built in the test reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefe", Context.MODE_PRIVATE).edit()
                .putString("login_country_code", "356").putString("login_mobile_number", "79123456").commit();
    }

    @After
    public void stopApi() throws Exception {
        api.shutdown();
    }

    private String sent() throws InterruptedException {
        // takeRequest blocks until the next request arrives and returns them in arrival order, so
        // each call consumes exactly one request. The result reads, for example, "POST
        // /client/otp-resend phonenumber=79123456&countrycode=356".
        RecordedRequest request = api.takeRequest();
        return request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8();
    }

    private static String next(Activity activity) {
        // Dequeues the started intent; if nothing was started the call returns null and this
        // throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The code needs at least four characters, one per box. Filling the fourth box is enough to
     * send it: the first code test never clicks next and still sees a request.
     */
    private static UserOTPVerification enterCode(UserOTPVerification screen, String code) {
        int[] boxes = {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4};
        for (int i = 0; i < 4; i++) {
            type(screen, boxes[i], code.substring(i, i + 1));
        }
        return screen;
    }

    @Test
    public void introductionLeadsToPhoneScreen() {
        Introduction intro = Robolectric.buildActivity(Introduction.class).setup().get();
        assertArrayEquals(CALL, shadowOf(intro).getLastRequestedPermission().requestedPermissions);
        // A grant answered with request code 1 shows the granted toast.
        intro.onRequestPermissionsResult(1, CALL, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted, Now you can Call.", ShadowToast.getTextOfLatestToast());

        intro.findViewById(R.id.open_dorsalix).performClick();
        Intent slogan = shadowOf(intro).getNextStartedActivity();
        assertEquals(IntroductionSlogan.class.getName(), slogan.getComponent().getClassName());
        IntroductionSlogan sloganScreen = Robolectric.buildActivity(IntroductionSlogan.class, slogan).setup().get();
        // This layout is the tap target that leads on to the phone screen.
        sloganScreen.findViewById(R.id.edit_no_layout).performClick();
        assertEquals(UserPhoneVerification.class.getName(), next(sloganScreen));
    }

    @Test
    public void introductionCallRefusedAndExitMe() {
        // The slogan screen also asks for the call permission itself when started directly.
        IntroductionSlogan slogan = Robolectric.buildActivity(IntroductionSlogan.class).setup().get();
        assertArrayEquals(CALL, shadowOf(slogan).getLastRequestedPermission().requestedPermissions);
        slogan.onRequestPermissionsResult(1, CALL, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied, You cannot Call.", ShadowToast.getTextOfLatestToast());

        for (Class<? extends Activity> screen : java.util.List.of(Introduction.class, IntroductionSlogan.class)) {
            // The "Exit me" extra set to true makes each screen finish during its own setup.
            Intent exit = new Intent(slogan, screen).putExtra("Exit me", true);
            assertTrue(screen.getName(), Robolectric.buildActivity(screen, exit).setup().get().isFinishing());
        }
    }

    @Test
    public void countryPickerFiltersAndReturnsCodeAndFlag() throws Exception {
        UserPhoneVerification phone = Robolectric.buildActivity(UserPhoneVerification.class).setup().get();
        phone.findViewById(R.id.flag_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
        assertEquals(UserCountryPickup.class.getName(), pick.intent.getComponent().getClassName());

        UserCountryPickup picker = Robolectric.buildActivity(UserCountryPickup.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        // Unfiltered, the list shows one row per entry of the CountryCodes array.
        assertEquals(picker.getResources().getStringArray(R.array.CountryCodes).length, list.getAdapter().getCount());
        type(picker, R.id.filter, "ital");
        // Filtering is polled rather than asserted at once; "ital" must leave exactly one row.
        TestHosts.waitFor(() -> list.getAdapter().getCount() == 1);
        // A freshly inflated row is passed as the clicked view for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // "txt" holds the dialling code without a plus sign, and "flag" holds the drawable's name.
        assertEquals("39", result.getStringExtra("txt"));
        assertEquals("italy", result.getStringExtra("flag"));
        // Hands the result back to the phone screen, which adds "+" to the code and loads the flag
        // from the drawable resource.
        shadowOf(phone).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("+39", ((TextView) phone.findViewById(R.id.country_code)).getText().toString());
        assertEquals(R.drawable.italy,
                shadowOf(((ImageView) phone.findViewById(R.id.flag_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void codeVerifiedSavesTokenAndNewUserEntersEmail() throws Exception {
        // An empty name marks a new user, so the next screen is the email screen; the next test
        // gives a name and lands on MainActivity.
        api.enqueue(TestHosts.json("{\"success\":true,\"token\":\"tok\",\"name\":\"\",\"message\":\"Your number is verified\"}"));
        ActivityController<UserOTPVerification> controller = Robolectric.buildActivity(UserOTPVerification.class).setup();
        UserOTPVerification screen = enterCode(controller.get(), "1234");
        TestHosts.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The activity is recreated after it has navigated; the checks below still read the first
        // instance's started intent and the saved token.
        controller.recreate();

        // Field order is fixed: phone number, country code, device id from
        // DeviceUtils.getDeviceId, the code, the version and the device type.
        assertEquals("POST /client/otp-verification phonenumber=79123456&countrycode=356&devicetoken="
                + DeviceUtils.getDeviceId(screen) + "&otp=1234&version=3.5&devicetype=android", sent());
        assertEquals(UserEmailEnter.class.getName(), next(screen));
        assertEquals("tok", screen.getSharedPreferences("myprefe", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void codeForKnownUserOpensMainAndWrongCodeIsRefused() throws Exception {
        // Responses are consumed in order: the first refuses the code and the second accepts it.
        api.enqueue(TestHosts.json("{\"success\":false,\"message\":\"The verification code is not correct\"}"));
        api.enqueue(TestHosts.json("{\"success\":true,\"token\":\"tok2\",\"name\":\"Ann Borg\",\"message\":\"Your number is verified\"}"));
        UserOTPVerification screen = enterCode(Robolectric.buildActivity(UserOTPVerification.class).setup().get(), "9999");
        TestHosts.waitFor(() -> "The verification code is not correct".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts nothing and only shows the server's message.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // Tapping next sends the boxes' code again, which receives the second queued response.
        screen.findViewById(R.id.next).performClick();
        TestHosts.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK makes MainActivity the only screen in the task, so
        // back does not return to sign-up.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals("You are already registered. Enjoy with dorsalix!", ShadowToast.getTextOfLatestToast());
        assertEquals("tok2", screen.getSharedPreferences("myprefe", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void codeResentAfterTheTimer() throws Exception {
        api.enqueue(TestHosts.json("{\"success\":true,\"message\":\"A verification code was sent to 356 79123456\"}"));
        UserOTPVerification screen = Robolectric.buildActivity(UserOTPVerification.class).setup().get();
        View resend = screen.findViewById(R.id.resend);
        // Looper time is advanced without real waiting. After 30 seconds resend is still hidden
        // and after 61 it is shown, so the timer ends within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, resend.getVisibility());

        resend.performClick();
        assertEquals("POST /client/otp-resend phonenumber=79123456&countrycode=356", sent());
        // Once the resend answer arrives the link is hidden again.
        TestHosts.waitFor(() -> resend.getVisibility() == View.GONE);
    }

    @Test
    public void registrationSendsProfileAndOpensMain() throws Exception {
        api.enqueue(TestHosts.json("{\"success\":true,\"message\":\"Your profile is saved\"}"));
        // Writes the token through SplashActivity's static editor; the profile request body later
        // carries it as token=tok.
        SplashActivity.preferencesEditor.putString("token", "tok").commit();
        UserEmailEnter emailScreen = Robolectric.buildActivity(UserEmailEnter.class).setup().get();
        type(emailScreen, R.id.email, "ann@example.com");
        emailScreen.findViewById(R.id.next).performClick();
        // The typed email travels to the name screen in the intent, as the extra "email_address"
        // built by hand in the next test shows.
        Intent toName = shadowOf(emailScreen).getNextStartedActivity();
        assertEquals(UserNameEnter.class.getName(), toName.getComponent().getClassName());

        ActivityController<UserNameEnter> nameController = Robolectric.buildActivity(UserNameEnter.class, toName).setup();
        UserNameEnter nameScreen = nameController.get();
        type(nameScreen, R.id.name, "Ann Borg");
        type(nameScreen, R.id.promo_code, "WELCOME5");
        nameScreen.findViewById(R.id.next).performClick();
        // Polls until the success popup is up, recognised by its pop_up_layout view.
        TestHosts.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_layout) != null);
        // Form encoding turns the space into %20 and "@" into %40.
        assertEquals("POST /client/profile-update-on-registration token=tok&name=Ann%20Borg"
                + "&email=ann%40example.com&promocode=WELCOME5", sent());

        // Turned: the new screen gets the kept result again and shows the popup once more.
        ShadowDialog.reset();
        // ShadowDialog was reset first, so the latest dialog can only be the popup shown by the
        // recreated screen.
        nameScreen = nameController.recreate().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tapping the popup opens MainActivity and finishes the name screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_layout).performClick();
        assertEquals(MainActivity.class.getName(), next(nameScreen));
        assertTrue(nameScreen.isFinishing());
    }

    @Test
    public void registrationRefusesBadEmailEmptyNameAndServerRefusal() throws Exception {
        UserEmailEnter emailScreen = Robolectric.buildActivity(UserEmailEnter.class).setup().get();
        // An address without a dot after "@" is refused: next is disabled and the layout shows the
        // email error.
        type(emailScreen, R.id.email, "ann@example");
        assertFalse(emailScreen.findViewById(R.id.next).isEnabled());
        assertEquals(emailScreen.getString(R.string.err_msg_email),
                ((TextInputLayout) emailScreen.findViewById(R.id.input_layout_email)).getError().toString());
        type(emailScreen, R.id.email, "ann@example.com");
        assertTrue(emailScreen.findViewById(R.id.next).isEnabled());

        SplashActivity.preferencesEditor.putString("token", "tok").commit();
        Intent toName = new Intent(emailScreen, UserNameEnter.class).putExtra("email_address", "ann@example.com");
        UserNameEnter nameScreen = Robolectric.buildActivity(UserNameEnter.class, toName).setup().get();
        type(nameScreen, R.id.name, "A");
        // Typing "A" first makes the change to blanks trigger validation; spaces alone count as an
        // empty name.
        type(nameScreen, R.id.name, "  ");
        assertFalse(nameScreen.findViewById(R.id.next).isEnabled());
        assertEquals(nameScreen.getString(R.string.err_msg_name),
                ((TextInputLayout) nameScreen.findViewById(R.id.input_layout_name)).getError().toString());

        // A refusal from the server only shows its message as a toast and starts no screen.
        api.enqueue(TestHosts.json("{\"success\":false,\"message\":\"The promo code NOPE is not valid\"}"));
        type(nameScreen, R.id.name, "Ann");
        type(nameScreen, R.id.promo_code, "nope");
        nameScreen.findViewById(R.id.next).performClick();
        TestHosts.waitFor(() -> "The promo code NOPE is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(nameScreen).peekNextStartedActivity());
    }
}
