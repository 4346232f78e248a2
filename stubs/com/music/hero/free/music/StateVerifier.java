package com.music.hero.free.music;

/**
 * Stands in for Glide's com.bumptech.glide.util.pool.StateVerifier together with its private
 * DefaultStateVerifier (here Impl), whose released flag FactoryPools sets. Glide keeps that flag and
 * its setter out of its public API.
 */
public abstract class StateVerifier {

    public abstract void throwIfRecycled();

    public static final class Impl extends StateVerifier {
        public volatile boolean released;

        @Override
        public void throwIfRecycled() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
