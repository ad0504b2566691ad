package com.google.firebase.q;

public final class e_2 {
  /**
   * Returns the version text of k.e_2.i, or null when that class is not available.
   */
  public static String a() {
    try {
      return k.e_2.i.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
