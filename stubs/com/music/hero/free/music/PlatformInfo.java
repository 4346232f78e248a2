package com.music.hero.free.music;

/**
 * Stands in for protobuf's package-private com.google.protobuf.Android: true on an Android device,
 * false on a JVM and under Robolectric.
 */
public final class PlatformInfo {
    private static final boolean ANDROID =
            classExists("libcore.io.Memory") && !classExists("org.robolectric.Robolectric");

    private PlatformInfo() {
    }

    public static boolean isAndroid() {
        return ANDROID;
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
