/*
 * Reads a MessageType from a CodedInputStream with an extension registry; only parseFrom declares
 * InvalidProtocolBufferException, while parsePartialFrom declares no checked exception.
 */
package com.music.hero.free.music;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public interface Parser<MessageType> {
    MessageType parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite);
    MessageType parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException;
}
