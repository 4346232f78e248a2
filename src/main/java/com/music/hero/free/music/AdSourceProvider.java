package com.music.hero.free.music;

public interface AdSourceProvider {

  interface AdSourceListener {

  }

  /**
   * The AdSourceListener interface declares no methods, so any instance is accepted.
   */
  HttpResponse createAdSource(AdSourceListener listener);
}
