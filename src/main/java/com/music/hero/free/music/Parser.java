package com.music.hero.free.music;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public interface Parser<MessageType> {
    MessageType parsePartialFrom(CodedInputStream messageSource, ExtensionRegistryLite extensionRegistryLite);
    /**
     * Only this method declares InvalidProtocolBufferException.
     */
    MessageType parseFrom(CodedInputStream c, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException;
}
