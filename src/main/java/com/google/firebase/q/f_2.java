package com.google.firebase.q;

/**
 * A library name with its version, as published by the components of h_2.
 */
final class f_2 {
  private final String a;
  private final String b;

  private f_2(String name, String version) {
    this.a = name;
    this.b = version;
  }

  static f_2 a(String name, String version) {
    return new f_2(name, version);
  }

  String b() {
    return a;
  }

  String c() {
    return b;
  }
}
