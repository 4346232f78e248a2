/*
 * Supplies MessageInfo for protobuf-lite messages by calling GeneratedMessageLite's dynamicMethod
 * through reflection, with BUILD_MESSAGE_INFO, on the class's default instance. Only
 * GeneratedMessageLite subclasses are supported; any other class gets IllegalArgumentException,
 * and any reflection failure is wrapped in a RuntimeException that names the class.
 */
package com.music.hero.free.music;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.lang.reflect.Method;

public class ProtoMessageInfoFactory implements MessageInfoFactory {
    public static final ProtoMessageInfoFactory INSTANCE = new ProtoMessageInfoFactory();

    @Override
    public boolean isSupported(Class<?> cls) {
        return GeneratedMessageLite.class.isAssignableFrom(cls);
    }

    @Override
    public MessageInfo getMessageInfo(Class<?> cls) {
        if (GeneratedMessageLite.class.isAssignableFrom(cls)) {
            try {
                Method dynamicMethod = GeneratedMessageLite.class.getDeclaredMethod("dynamicMethod", GeneratedMessageLite.MethodToInvoke.class, Object.class, Object.class);
                // setAccessible lets reflection call dynamicMethod despite its declared access;
                // invoked on the default instance, the call runs the subclass's own override.
                dynamicMethod.setAccessible(true);
                return (MessageInfo) dynamicMethod.invoke(Internal.getDefaultInstance(cls.asSubclass(GeneratedMessageLite.class)), GeneratedMessageLite.MethodToInvoke.BUILD_MESSAGE_INFO, null, null);
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for " + cls.getName(), e);
            }
        } else {
            throw new IllegalArgumentException("Unsupported message type: " + cls.getName());
        }
    }
}
