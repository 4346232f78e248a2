package com.music.hero.free.music;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionHelper {
    public static final ReflectionHelper IMPL;

    public abstract void makeAccessible(AccessibleObject object);

    static {
        // The implementation is chosen once, at class load, by whether the Java version is below 9.
        if (JavaVersion.getMajorJavaVersion() < 9) {
            IMPL = new PreJava9ReflectionAccessor();
        } else {
            IMPL = new UnsafeReflectionAccessor();
        }
    }
}
