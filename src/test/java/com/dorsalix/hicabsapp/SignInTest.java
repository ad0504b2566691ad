/*
 * Robolectric tests of sign-in. The splash screen routes on whether a "token" is stored in the
 * "myprefe" preferences. The phone screen sends the number to the mock API with a PUT, moves on to
 * the OTP screen and saves the number. An empty number disables Next, a refusal from the server is
 * shown as a toast, and an unreachable server gives a connection toast. Each test starts its own
 * server from TestHosts and shuts it down, and waits on the main looper through TestHosts.waitFor,
 * because answers arrive on other threads.
 */
package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;


import com.dorsalix.hicabsapp.ui.activity.MainActivity;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call returns the
     * following started activity, or null once none is left.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashRoutesByStoredToken() {
        // A fresh test application has no stored token, so the splash routes to Introduction and
        // finishes itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Introduction.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // commit() writes synchronously, so the second splash is sure to read the token.
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefe", Context.MODE_PRIVATE)
                .edit().putString("token", "t1").commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void phoneNumberRequestsCodeAndSavesIt() throws Exception {
        MockWebServer api = TestHosts.api();
        try {
            api.enqueue(TestHosts.json("{\"success\":true}"));
            UserPhoneVerification screen = Robolectric.buildActivity(UserPhoneVerification.class).setup().get();
            EditText phone = screen.findViewById(R.id.ph_no);
            phone.setText("79123456");
            // Eight digits are enough to enable Next.
            assertTrue(screen.findViewById(R.id.next).isEnabled());
            screen.findViewById(R.id.next).performClick();

            // This uses peek, not next, so the started intent stays queued for the check below;
            // the API answer comes on an OkHttp thread and only lands once the main looper is
            // idled.
            TestHosts.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            RecordedRequest request = api.takeRequest();
            assertEquals("PUT", request.getMethod());
            assertEquals("/client/number-verification", request.getPath());
            String body = request.getBody().readUtf8();
            // The body is form-encoded and carries a country code of 356 that the screen adds
            // itself, since only the number was typed; passing the body as the message shows it if
            // the check fails.
            assertTrue(body, body.contains("phonenumber=79123456") && body.contains("countrycode=356"));
            assertEquals(UserOTPVerification.class.getName(), next(screen).getComponent().getClassName());
            // The number is stored in the same preferences file as the token.
            assertEquals("79123456", screen.getSharedPreferences("myprefe", Context.MODE_PRIVATE)
                    .getString("login_mobile_number", null));
        } finally {
            // Shutting down in finally frees port 4000 even when an assertion fails.
            api.shutdown();
        }
    }

    @Test
    public void phoneNumberRefusedOrUnreachable() throws Exception {
        MockWebServer api = TestHosts.api();
        UserPhoneVerification screen = Robolectric.buildActivity(UserPhoneVerification.class).setup().get();
        EditText phone = screen.findViewById(R.id.ph_no);
        // Typing a digit and then clearing it takes the field from non-empty to empty, which is
        // the change that disables Next and sets the error.
        phone.setText("1");
        phone.setText("");
        assertFalse(screen.findViewById(R.id.next).isEnabled());
        assertEquals(screen.getString(R.string.err_msg_mobile), phone.getError().toString());
        try {
            // A refusal carries success false and a message; the screen toasts that message and
            // clears the field, as the next lines check.
            api.enqueue(TestHosts.json("{\"success\":false,\"message\":\"Invalid number\"}"));
            phone.setText("1");
            screen.findViewById(R.id.next).performClick();
            TestHosts.waitFor(() -> "Invalid number".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", phone.getText().toString());
        } finally {
            api.shutdown();
        }
        // The server is shut down by now, so the connection fails and the screen shows its
        // connection-error toast.
        phone.setText("79123456");
        screen.findViewById(R.id.next).performClick();
        TestHosts.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Please check Internet connection"));
    }
}
