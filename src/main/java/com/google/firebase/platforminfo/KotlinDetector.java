package com.google.firebase.platforminfo;

public final class KotlinDetector {
  /**
   * Returns the version text of kotlin.KotlinVersion.CURRENT, or null when that class is not available.
   */
  public static String detectVersion() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
