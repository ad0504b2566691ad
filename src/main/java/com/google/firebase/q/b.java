package com.google.firebase.q;

final class b implements com.google.firebase.components.ComponentFactory {

  /**
   * Holds no state, so one shared instance serves every container lookup.
   */
  private static final b a = new b();

  private b() {}

  public static com.google.firebase.components.ComponentFactory b() {
    return a;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return new c(container.setOf(f_2.class), d_2.a());
  }
}
