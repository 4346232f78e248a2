package com.music.hero.free.music;

public class ProtoMessageInfoFactory implements MessageInfoFactory {
    public static final ProtoMessageInfoFactory INSTANCE = new ProtoMessageInfoFactory();

    @Override
    public boolean isSupported(Class<?> cls) {
        return GeneratedMessageLite.class.isAssignableFrom(cls);
    }

    /**
     * Builds the info from the class's default instance. Any failure is rethrown as a
     * RuntimeException naming the class. Classes that are not GeneratedMessageLite subclasses get
     * an IllegalArgumentException instead.
     */
    @Override
    public MessageInfo getMessageInfo(Class<?> cls) {
        if (GeneratedMessageLite.class.isAssignableFrom(cls)) {
            try {
                return (MessageInfo) GeneratedMessageLite.getDefaultInstance(cls.asSubclass(GeneratedMessageLite.class)).dynamicMethod(GeneratedMessageLite.MethodToInvoke.BUILD_MESSAGE_INFO, null, null);
            } catch (Exception e) {
                StringBuilder builder = StringBuilderHelper.newBuilder("Unable to get message info for ");
                builder.append(cls.getName());
                throw new RuntimeException(builder.toString(), e);
            }
        } else {
            StringBuilder builder = StringBuilderHelper.newBuilder("Unsupported message type: ");
            builder.append(cls.getName());
            throw new IllegalArgumentException(builder.toString());
        }
    }
}
