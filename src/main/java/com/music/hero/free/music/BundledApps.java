/*
 * Holds two empty package-name arrays, so any loop over them does nothing.
 */
package com.music.hero.free.music;

/**
 * Promoted apps whose icons ship with the app as drawables named after the package with '.'
 * replaced by '_'. None ship with this build.
 */
public class BundledApps {
    public static final String[] bannerPackages = {};
    public static final String[] exitPackages = {};
}
