/*
 * Builds a firebase-components ComponentRuntime by hand from an application Context, three
 * library-version components and the default user-agent publisher, then reads the published user
 * agent. The entries are compared as a set because the test does not fix their order.
 * Runnable::run runs eager initialisation on the calling thread, and the list of registrars is
 * empty.
 */
package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.KotlinDetector;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library-version components publish the "name/version ..." user agent through firebase-components. */
@RunWith(RobolectricTestRunner.class)
public class PlatformInfoTest {
    @Test
    public void userAgentJoinsRegisteredLibraryVersions() {
        Context app = RuntimeEnvironment.getApplication();
        // fromContext takes the package name from the Context component, so Component.of(app,
        // Context.class) has to be registered for it to resolve.
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(app, Context.class),
                LibraryVersionComponent.create("fire-core", "16.0.0"),
                LibraryVersionComponent.create("kotlin", KotlinDetector.detectVersion()),
                LibraryVersionComponent.fromContext("android-pkg", Context::getPackageName),
                DefaultUserAgentPublisher.component());

        String userAgent = container.get(UserAgentPublisher.class).getUserAgent();
        // The entries are split on single spaces, so each "name/version" pair must contain no
        // space.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/16.0.0", "kotlin/" + kotlin.KotlinVersion.CURRENT, "android-pkg/com.dorsalix.hicabsapp")),
                new HashSet<>(Arrays.asList(userAgent.split(" "))));

        // With no library-version components registered, the publisher returns an empty string.
        assertEquals("", new ComponentRuntime(Runnable::run, Collections.emptyList(), DefaultUserAgentPublisher.component()).get(UserAgentPublisher.class).getUserAgent());
    }
}
