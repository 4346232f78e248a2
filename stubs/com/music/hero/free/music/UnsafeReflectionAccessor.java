package com.music.hero.free.music;

import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

/**
 * Stands in for Gson's package-private com.google.gson.internal.reflect.UnsafeReflectionAccessor
 * by handing on to the accessor that Gson picks for this Java version.
 */
public final class UnsafeReflectionAccessor extends ReflectionHelper {
    @Override
    public void makeAccessible(AccessibleObject object) {
        ReflectionAccessor.getInstance().makeAccessible(object);
    }
}
