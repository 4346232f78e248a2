package com.music.hero.free.music;

/**
 * Stands in for Glide's com.bumptech.glide.util.pool.StateVerifier together with its private
 * DefaultStateVerifier, whose isReleased flag FactoryPools sets. Glide keeps that flag and
 * its setter out of its public API.
 */
public abstract class StateVerifier {

    public abstract void throwIfRecycled();

    public static final class DefaultStateVerifier extends StateVerifier {
        public volatile boolean isReleased;

        @Override
        public void throwIfRecycled() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
