package com.music.hero.free.music;

/**
 * Stands in for the request type that ClientFactory.newCall takes and NullTracker.getRequest
 * returns. No library explains it and no member of it is called.
 */
public interface Request {
}
