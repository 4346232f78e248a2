package com.music.hero.free.music;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * A registry of {@link Encoder}s by class.
 */
public class ComponentRegistry {

    /**
     * An ArrayList keeps insertion order and allows several entries for the same class.
     */
    public final List<ClassEntry<?>> interceptors = new ArrayList<>();

    /**
     * Pairs a class with an Encoder of the same type parameter.
     */
    public static final class ClassEntry<T> {
        public final Class<T> type;
        public final Encoder<T> loader;

        public ClassEntry(Class<T> type, Encoder<T> loader) {
            this.type = type;
            this.loader = loader;
        }
    }
}
