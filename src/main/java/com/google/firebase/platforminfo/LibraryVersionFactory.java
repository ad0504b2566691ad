/*
 * A Firebase component factory that builds a LibraryVersion whose version is taken from the
 * container's Context only when the component is created; LibraryVersionComponent.fromContext
 * registers it alongside the Context dependency it reads.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

final class LibraryVersionFactory implements com.google.firebase.components.ComponentFactory {

  private final String name;
  private final LibraryVersionComponent.VersionExtractor<Context> extractor;

  private LibraryVersionFactory(String name, LibraryVersionComponent.VersionExtractor<Context> extractor) {
    this.name = name;
    this.extractor = extractor;
  }

  /**
   * The only way to get an instance, since the constructor is private.
   */
  public static com.google.firebase.components.ComponentFactory of(String name, LibraryVersionComponent.VersionExtractor<Context> extractor) {
    return new LibraryVersionFactory(name, extractor);
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    // The extractor receives the container's Context, and its result goes with the fixed name to
    // LibraryVersion.create.
    return LibraryVersion.create(name, extractor.extract(container.get(Context.class)));
  }
}
