package com.music.hero.free.music;

import java.lang.reflect.AccessibleObject;

/**
 * Stands in for Gson's package-private com.google.gson.internal.reflect.PreJava9ReflectionAccessor:
 * before Java 9, setAccessible is enough.
 */
public final class PreJava9ReflectionAccessor extends ReflectionHelper {
    @Override
    public void makeAccessible(AccessibleObject object) {
        object.setAccessible(true);
    }
}
