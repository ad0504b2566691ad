package com.google.firebase.q;

final class b implements com.google.firebase.components.h_2 {

  /**
   * Holds no state, so one shared instance serves every container lookup.
   */
  private static final b a = new b();

  private b() {}

  public static com.google.firebase.components.h_2 b() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    return new c(container.b(f_2.class), d_2.a());
  }
}
