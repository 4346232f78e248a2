package com.music.hero.free.music;

/**
 * Stands in for the web-socket type that ClientFactory.newWebSocket returns. No library explains
 * it and no member of it is called.
 */
public interface WebSocketConnection {
}
