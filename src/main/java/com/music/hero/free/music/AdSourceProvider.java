package com.music.hero.free.music;

import okhttp3.Response;

public interface AdSourceProvider {

  interface AdSourceListener {

  }

  /**
   * The AdSourceListener interface declares no methods, so any instance is accepted.
   */
  Response createAdSource(AdSourceListener listener);
}
