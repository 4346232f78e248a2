/*
 * Turns a class name into a GlideModule instance through its no-argument constructor. Every
 * failure surfaces as an unchecked exception that wraps the original cause.
 */
package com.music.hero.free.music;

import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/** Instantiates user {@link GlideModule} implementations by class name. */
@Deprecated
public final class ModuleInstantiator {

    public static GlideModule loadModule(String className) {
        Class<?> clazz;
        try {
            // An unknown name becomes IllegalArgumentException, not a checked exception.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        Object module;
        try {
            // The class itself must declare a no-argument constructor. An inherited one is not
            // found here.
            Constructor<?> constructor =
                    clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (InstantiationException e) {
            rethrowInstantiationFailure(clazz, e);
            // rethrowInstantiationFailure always throws, so this return is never reached.
            return null;
        } catch (IllegalAccessException e) {
            rethrowInstantiationFailure(clazz, e);
            return null;
        } catch (NoSuchMethodException e) {
            rethrowInstantiationFailure(clazz, e);
            return null;
        } catch (InvocationTargetException e) {
            rethrowInstantiationFailure(clazz, e);
            return null;
        }
        // The class was found and constructed but does not implement GlideModule.
        if (!(module instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }
        return (GlideModule) module;
    }

    public static void rethrowInstantiationFailure(Class<?> clazz, Exception cause) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz,
                cause);
    }
}
