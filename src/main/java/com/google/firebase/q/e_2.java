package com.google.firebase.q;

public final class e_2 {
  /**
   * Returns the version text of kotlin.KotlinVersion.CURRENT, or null when that class is not available.
   */
  public static String a() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
