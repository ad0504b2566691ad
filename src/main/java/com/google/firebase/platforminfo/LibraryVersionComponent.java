package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Dependency;

/**
 * Contains utility methods to create android components which expose library information.
 */
public class LibraryVersionComponent {
  /**
   * Creates a component which will expose library version.
   */
  public static com.google.firebase.components.Component<?> create(String name, String version) {
    // The value is built now, so name and version are fixed at registration.
    return com.google.firebase.components.Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
  }

  /**
   * Creates a component which will expose library version derived from Android {@link Context}.
   */
  public static com.google.firebase.components.Component<?> fromContext(String name, VersionExtractor<Context> version) {
    // intoSetBuilder makes this one of many LibraryVersion entries that Dependency.setOf collects.
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.intoSetBuilder(LibraryVersion.class);
    // Declares the Context dependency so LibraryVersionFactory can fetch it from the container when the component is
    // created.
    builder.add(Dependency.required(Context.class));
    // Unlike create, no LibraryVersion is built here; the factory gets the name and the extractor
    // instead.
    builder.factory(LibraryVersionFactory.of(name, version));
    return builder.build();
  }

  /**
   * Extracts library version if possible.
   */
  public interface VersionExtractor<T> {
    /**
     * The returned text becomes the version part of "name/version" in the user agent.
     */
    String extract(T input);
  }
}
