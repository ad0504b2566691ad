/*
 * Helpers shared by the tests. Mock HTTPS servers are bound to fixed loopback addresses and ports,
 * one per host named in the comments. A wait loop pumps the main looper, a fake GPS fix is set up,
 * and JSON responses are built. Every server uses a TLS context built from the JKS file named by
 * the javax.net.ssl.trustStore property, which the JVM's default trust managers also read. Each
 * server a test starts must be shut down before another binds the same address and port.
 */
package com.dorsalix.hicabsapp;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

/** MockWebServers where stubs/hosts sends the app's hosts, with the build's test certificate. */
final class TestHosts {
    /**
     * Only static helpers; no instances.
     */
    private TestHosts() {
    }

    /** https://api.example:4000 */
    static MockWebServer api() throws Exception {
        // Each call starts a new server on this fixed address and port, so a second call before
        // the first server is shut down fails to bind.
        return start("127.0.0.1", 4000, true);
    }

    /** https://tracking-api.example:4000 */
    static MockWebServer tracking() throws Exception {
        return start("127.0.0.2", 4000, true);
    }

    /** https://maps.googleapis.com */
    static MockWebServer directions() throws Exception {
        return start("127.0.0.3", 443, true);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling and a 20 ms sleep, about ten seconds plus idling time. The
        // condition is checked before each round, so one already true ends the loop at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever the last answer posted to the main thread before the
        // deciding check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** GPS on, location allowed, the device in Valletta. */
    static void locateAtValletta() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions on the shadow application makes the app's permission checks
        // pass.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.8989);
        here.setLongitude(14.5146);
        // Stamping the fix with the current time makes it the newest known location, which is what
        // getLastLocation in the fused-location client picks.
        here.setTime(System.currentTimeMillis());
        // Only the last known location is set; no update is pushed to registered listeners.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static MockWebServer start(String address, int port, boolean tls) throws Exception {
        MockWebServer server = new MockWebServer();
        if (tls) {
            // false means the server does not act as a tunneling proxy.
            server.useHttps(sslContext().getSocketFactory(), false);
        }
        // Binding to a specific loopback address lets the API and tracking servers both use port
        // 4000.
        server.start(InetAddress.getByName(address), port);
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        // A missing keystore file is a FileNotFoundException, an IOException, and is turned into a
        // message saying how to build it.
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, "changeit".toCharArray());
        } catch (IOException e) {
            throw new IllegalStateException("build the test certificate first (mvn generate-sources)", e);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents the certificate; null trust managers
        // and null randomness take the defaults.
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
