package com.music.hero.free.music;

/**
 * Stands in for the MessageInfo that NullTracker implements: whether tracking is on, and its
 * request and listener. No library explains it. ProtoMessageInfoFactory uses the same name for
 * protobuf's package-private com.google.protobuf.MessageInfo, which no public type can name; there
 * it only types the result.
 */
public interface MessageInfo {
    boolean isEnabled();

    Request getRequest();

    Listener getListener();
}
