package com.google.firebase.q;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c implements i_2 {
  private final String a;
  private final d_2 b_3;

  c(Set<f_2> versions, d_2 registrar) {
    // Built once here; only the b_3 part is rebuilt on each call to a().
    this.a = d(versions);
    this.b_3 = registrar;
  }

  public static com.google.firebase.components.Component<i_2> b() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(i_2.class);
    builder.add(Dependency.setOf(f_2.class));
    builder.factory(b.b());
    return builder.build();
  }

  /**
   * Joins each entry as b()/c(), space-separated with no trailing space; entries (x,1) and (y,2)
   * give "x/1 y/2", and an empty set gives "".
   */
  private static String d(Set<f_2> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<f_2> iterator = versions.iterator();
    while (iterator.hasNext()) {
      f_2 version = iterator.next();
      builder.append(version.b());
      builder.append('/');
      builder.append(version.c());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String a() {
    // Returning early avoids a trailing space when b_3 has no entries.
    if (b_3.b().isEmpty()) {
      return a;
    }
    return a + " " + d(b_3.b());
  }
}
