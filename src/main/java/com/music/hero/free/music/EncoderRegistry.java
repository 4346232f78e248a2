/*
 * Plain holder of class and encoder pairs for Glide data types. The list is public and mutable, so
 * callers add entries and walk it directly.
 */
package com.music.hero.free.music;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * A registry of {@link Encoder}s by class.
 */
public class EncoderRegistry {

    /**
     * An ArrayList keeps insertion order and allows several entries for the same class.
     */
    public final List<Entry<?>> encoders = new ArrayList<>();

    /**
     * Pairs a class with an Encoder of the same type parameter.
     */
    public static final class Entry<T> {
        public final Class<T> dataClass;
        public final Encoder<T> encoder;

        /**
         * The shared type parameter T makes the compiler reject a pair whose encoder handles a
         * different type than dataClass.
         */
        public Entry(Class<T> dataClass, Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }
}
