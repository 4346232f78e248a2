package com.music.hero.free.music;

/**
 * Stands in for protobuf's package-private com.google.protobuf.MessageInfo, which no public type
 * can name. ProtoMessageInfoFactory uses it only to type its result, so no member is needed.
 */
public interface MessageInfo {
}
