package com.google.firebase.platforminfo;

/**
 * Provides the user agent text built from the registered library versions.
 */
public interface UserAgentPublisher {
  /**
   * The implementation is supplied through the component container by UserAgentPublisherFactory,
   * as a DefaultUserAgentPublisher.
   */
  String getUserAgent();
}
