package com.music.hero.free.music;

/**
 * Produces a Connection for a Request, or a WebSocketConnection for a WebSocketRequest.
 */
public interface ClientFactory {
    Connection newCall(Request request, boolean z);

    WebSocketConnection newWebSocket(WebSocketRequest webSocketRequest, boolean z);
}
