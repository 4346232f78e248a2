/*
 * A Tracker that always reports disabled and returns null for both request and listener.
 */
package com.music.hero.free.music;

public final class NullTracker implements Tracker {

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public Request getRequest() {
    return null;
  }

  @Override
  public Listener getListener() {
    return null;
  }
}
