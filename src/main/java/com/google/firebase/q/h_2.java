package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Dependency;

/**
 * Contains utility methods to create android components which expose library information.
 */
public class h_2 {
  /**
   * Creates a component which will expose library version.
   */
  public static com.google.firebase.components.Component<?> a(String name, String version) {
    // The value is built now, so name and version are fixed at registration.
    return com.google.firebase.components.Component.intoSet(f_2.a(name, version), f_2.class);
  }

  /**
   * Creates a component which will expose library version derived from Android {@link Context}.
   */
  public static com.google.firebase.components.Component<?> b(String name, a<Context> version) {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.intoSetBuilder(f_2.class);
    // Declares the Context dependency so g_2 can fetch it from the container when the component is
    // created.
    builder.add(Dependency.required(Context.class));
    builder.factory(g_2.b(name, version));
    return builder.build();
  }

  /**
   * Extracts library version if possible.
   */
  public interface a<T> {
    String a(T input);
  }
}
