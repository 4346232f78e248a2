package com.music.hero.free.music;

/**
 * Stands in for the connection type that ClientFactory.newCall returns. No library explains it
 * (it looks like OkHttp's Call, but the factory signatures differ) and no member of it is called.
 */
public interface Connection {
}
