/*
 * Object pools that build a new instance through a Factory when the wrapped pool is empty and run
 * a Resetter before an instance goes back. For Poolable objects, FactoryPool also sets the
 * isReleased flag of their state verifier: true on release, false on acquire. create wires a
 * SynchronizedPool of the given size to the no-op resetter.
 */
package com.music.hero.free.music;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

public final class FactoryPools {
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object obj) {
        }
    };

    public static final class FactoryPool<T> implements Pool<T> {
        public final Factory<T> factory;
        public final Pool<T> pool;
        public final Resetter<T> resetter;

        @Override
        public boolean release(T obj) {
            // Poolable objects must return a StateVerifier.DefaultStateVerifier, or this cast
            // throws ClassCastException; acquire has the same requirement.
            if (obj instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) obj).getStateVerifier()).isReleased = true;
            }
            this.resetter.reset(obj);
            // The reset runs before the object is offered to the pool, so a pooled object is
            // already reset when acquire hands it out again.
            return this.pool.release(obj);
        }

        @Override
        public T acquire() {
            T result = this.pool.acquire();
            if (result == null) {
                result = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    StringBuilder builder = new StringBuilder("Created new ");
                    builder.append(result.getClass());
                    builder.toString();
                }
            }
            if (result instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getStateVerifier()).isReleased = false;
            }
            return result;
        }

        public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }
    }

    /**
     * Pool bounded by size, with no reset step; only Poolable types are allowed.
     */
    public static <T extends Poolable> Pool<T> create(int size, Factory<T> factory) {
        return new FactoryPool(new SynchronizedPool(size), factory, NO_OP_RESETTER);
    }

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }
}
