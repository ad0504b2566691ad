package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.q;

/**
 * Contains utility methods to create android components which expose library information.
 */
public class h_2 {
  /**
   * Creates a component which will expose library version.
   */
  public static com.google.firebase.components.d_2<?> a(String name, String version) {
    // The value is built now, so name and version are fixed at registration.
    return com.google.firebase.components.d_2.g(f_2.a(name, version), f_2.class);
  }

  /**
   * Creates a component which will expose library version derived from Android {@link Context}.
   */
  public static com.google.firebase.components.d_2<?> b(String name, a<Context> version) {
    com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.h(f_2.class);
    // Declares the Context dependency so g_2 can fetch it from the container when the component is
    // created.
    builder.b(q.i(Context.class));
    builder.e(g_2.b(name, version));
    return builder.d();
  }

  /**
   * Extracts library version if possible.
   */
  public interface a<T> {
    String a(T input);
  }
}
