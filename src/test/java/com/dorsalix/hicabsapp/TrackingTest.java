/*
 * Drives TrackingActivity with a vehicle number extra and a stored token, with the Rx computation
 * scheduler replaced by a TestScheduler so the app's polling ticks only when the test advances
 * that clock. The first tick, after 1 s, posts the vehicle and token to the tracking server and
 * draws a two-point route. A 500 at the next tick shows an error toast. Pausing stops the ticks,
 * and resuming starts them again and redraws the route from a three-point answer. The scheduler
 * handler and the server are reset in finally so neither leaks into other tests.
 */
package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.Polyline;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Live tracking. The app's own Rx interval runs on a test clock (its computation scheduler). */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Three points; the first answer strips the last one, so the two answers draw routes of
     * different lengths.
     */
    private static final String TRACK = "{\"data\":{\"payload\":[{\"latitude\":35.8989,\"longitude\":14.5146},"
            + "{\"latitude\":35.8921,\"longitude\":14.5101},{\"latitude\":35.8857,\"longitude\":14.5023}]}}";

    /**
     * Gives 0 before any route is drawn, so the waits below need no null check.
     */
    private static int points(TrackingActivity screen) {
        Polyline route = screen.getRouteOverlay();
        return route == null ? 0 : route.getPoints().size();
    }

    @Test
    public void pollsTheCabEvery30SecondsDrawsItsPathAndStopsWhilePaused() throws Exception {
        TestScheduler clock = new TestScheduler();
        // RxJavaPlugins applies this handler when the computation scheduler is requested, so it
        // must be set before the activity is built and starts its interval.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        MockWebServer tracking = TestHosts.tracking();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("myprefe", Context.MODE_PRIVATE)
                    .edit().putString("token", "t1").commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackingActivity.class)
                    .putExtra("vehicleno", "ABC 123");
            ActivityController<TrackingActivity> controller = Robolectric.buildActivity(TrackingActivity.class, intent).setup();
            TrackingActivity screen = controller.get();
            // The title is built from the vehicleno extra.
            assertEquals("Tracking - ABC 123", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());

            tracking.enqueue(TestHosts.json(TRACK.replace(",{\"latitude\":35.8857,\"longitude\":14.5023}", "")));
            // One second of test time brings the first poll.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            TestHosts.waitFor(() -> points(screen) == 2);
            RecordedRequest request = tracking.takeRequest();
            assertEquals("POST", request.getMethod());
            // A handshake is recorded only for a TLS connection.
            assertNotNull(request.getHandshake());
            assertEquals("/booking/getCabLocation", request.getPath());
            // The space in the vehicle number is encoded as %20, and the token comes from the
            // stored preferences.
            assertEquals("vehicleNo=ABC%20123&token=t1", request.getBody().readUtf8());
            assertEquals(35.8989, screen.getRouteOverlay().getPoints().get(0).latitude, 1e-9);
            assertEquals(Color.DKGRAY, screen.getRouteOverlay().getColor());

            tracking.enqueue(new MockResponse().setResponseCode(500));
            // Total test time is now 30 s and still only one request has been made; the next poll
            // comes at 31 s, 30 s after the first.
            clock.advanceTimeBy(29, TimeUnit.SECONDS);
            // Idling runs any main-thread work the ticks posted before the count is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, tracking.getRequestCount());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // The 500 answer reaches the error path that toasts this text.
            TestHosts.waitFor(() -> "OnError in Observable Timer".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(2, tracking.getRequestCount());

            controller.pause();
            // While paused, 90 s, three periods, produce no request.
            clock.advanceTimeBy(90, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, tracking.getRequestCount());
            tracking.enqueue(TestHosts.json(TRACK));
            controller.resume();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // Waiting for exactly three points shows the route is redrawn from the latest answer;
            // appending it to the earlier two points would give five.
            TestHosts.waitFor(() -> points(screen) == 3);
        } finally {
            tracking.shutdown();
            RxJavaPlugins.reset();
        }
    }
}
