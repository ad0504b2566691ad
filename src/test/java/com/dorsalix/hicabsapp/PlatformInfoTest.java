package com.dorsalix.hicabsapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.q.c;
import com.google.firebase.q.e_2;
import com.google.firebase.q.h_2;
import com.google.firebase.q.i_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: the library-version components publish the "name/version ..." user agent through firebase-components. */
@RunWith(RobolectricTestRunner.class)
public class PlatformInfoTest {
    @Test
    public void userAgentJoinsRegisteredLibraryVersions() {
        Context app = RuntimeEnvironment.getApplication();
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(app, Context.class),
                h_2.a("fire-core", "16.0.0"),
                h_2.a("kotlin", e_2.a()),
                h_2.b("android-pkg", Context::getPackageName),
                c.b());

        String userAgent = container.get(i_2.class).a();
        assertEquals(new HashSet<>(Arrays.asList("fire-core/16.0.0", "kotlin/" + kotlin.KotlinVersion.CURRENT, "android-pkg/com.dorsalix.hicabsapp")),
                new HashSet<>(Arrays.asList(userAgent.split(" "))));

        assertEquals("", new ComponentRuntime(Runnable::run, Collections.emptyList(), c.b()).get(i_2.class).a());
    }
}
