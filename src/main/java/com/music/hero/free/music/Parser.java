package com.music.hero.free.music;

public interface Parser<MessageType> {
    MessageType parsePartialFrom(MessageSource messageSource, ExtensionRegistryLite extensionRegistryLite);
    /**
     * Only this method declares InvalidProtocolBufferException.
     */
    MessageType parseFrom(CodedInputStream c, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException;
}
