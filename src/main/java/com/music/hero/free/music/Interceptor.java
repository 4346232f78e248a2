/*
 * Declares an interceptor that turns an empty Chain marker into an OkHttp Response.
 */
package com.music.hero.free.music;

import okhttp3.Response;

public interface Interceptor {

  interface Chain {

  }

  /**
   * The Chain interface declares no methods, so any instance is accepted.
   */
  Response intercept(Chain chain);
}
