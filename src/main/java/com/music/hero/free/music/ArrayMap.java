/*
 * Generic map type with a nested entry type. Neither declares members.
 */
package com.music.hero.free.music;

public class ArrayMap<K, V> {

    public static class Entry<K, V> {
    }
}
