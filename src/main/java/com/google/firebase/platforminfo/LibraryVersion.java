package com.google.firebase.platforminfo;

/**
 * A library name with its version, as published by the components of LibraryVersionComponent.
 */
final class LibraryVersion {
  /**
   * Both values are used as given; null is not rejected.
   */
  private final String libraryName;
  private final String version;

  /**
   * Private, so new instances come only from create.
   */
  private LibraryVersion(String name, String version) {
    this.libraryName = name;
    this.version = version;
  }

  static LibraryVersion create(String name, String version) {
    return new LibraryVersion(name, version);
  }

  String getLibraryName() {
    return libraryName;
  }

  String getVersion() {
    return version;
  }
}
