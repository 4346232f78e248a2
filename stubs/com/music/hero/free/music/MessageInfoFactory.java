package com.music.hero.free.music;

/**
 * Stands in for protobuf's package-private com.google.protobuf.MessageInfoFactory: tells whether it
 * can describe a message class, and builds that description.
 */
public interface MessageInfoFactory {
    boolean isSupported(Class<?> cls);

    MessageInfo getMessageInfo(Class<?> cls);
}
