package com.google.firebase.q;

/**
 * Provides the user agent text built from the registered library versions.
 */
public interface i_2 {
  String a();
}
