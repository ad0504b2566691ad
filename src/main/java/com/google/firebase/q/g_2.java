package com.google.firebase.q;

import android.content.Context;

final class g_2 implements com.google.firebase.components.ComponentFactory {

  private final String a;
  private final h_2.a<Context> b;

  private g_2(String name, h_2.a<Context> extractor) {
    this.a = name;
    this.b = extractor;
  }

  public static com.google.firebase.components.ComponentFactory b(String name, h_2.a<Context> extractor) {
    return new g_2(name, extractor);
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    // The extractor receives the container's Context, and its result goes with the fixed name to
    // f_2.a.
    return f_2.a(a, b.a((Context) container.get(Context.class)));
  }
}
