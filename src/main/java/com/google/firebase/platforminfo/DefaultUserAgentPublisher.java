package com.google.firebase.platforminfo;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * The user agent is the fixed container versions followed by whatever the global registrar holds
 * at call time.
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {
  private final String userAgent;
  private final GlobalLibraryVersionRegistrar registrar;

  DefaultUserAgentPublisher(Set<LibraryVersion> versions, GlobalLibraryVersionRegistrar registrar) {
    // Built once here; only the registrar part is rebuilt on each call to getUserAgent().
    this.userAgent = toUserAgent(versions);
    this.registrar = registrar;
  }

  /**
   * Collects every LibraryVersion in the container as a set, which the factory turns into this
   * publisher.
   */
  public static com.google.firebase.components.Component<UserAgentPublisher> component() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    builder.factory(UserAgentPublisherFactory.getInstance());
    return builder.build();
  }

  /**
   * Joins each entry as getLibraryName()/getVersion(), space-separated with no trailing space; entries (x,1) and (y,2)
   * give "x/1 y/2", and an empty set gives "".
   */
  private static String toUserAgent(Set<LibraryVersion> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iterator = versions.iterator();
    while (iterator.hasNext()) {
      LibraryVersion version = iterator.next();
      builder.append(version.getLibraryName());
      builder.append('/');
      builder.append(version.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    // Returning early avoids a trailing space when the registrar has no entries.
    if (registrar.getRegisteredVersions().isEmpty()) {
      return userAgent;
    }
    // Registered versions follow the fixed part; for example, "x/1" plus a registered (z,3) gives
    // "x/1 z/3".
    return userAgent + " " + toUserAgent(registrar.getRegisteredVersions());
  }
}
