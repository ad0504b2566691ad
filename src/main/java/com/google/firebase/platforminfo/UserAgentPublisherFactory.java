/*
 * Offers one shared factory whose create call builds a DefaultUserAgentPublisher from the
 * container's set of LibraryVersion components and the global registrar's instance, so the
 * container can supply the publisher.
 */
package com.google.firebase.platforminfo;

final class UserAgentPublisherFactory implements com.google.firebase.components.ComponentFactory {

  private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

  private UserAgentPublisherFactory() {}

  public static com.google.firebase.components.ComponentFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
  }
}
