/*
 * Configures Glide's in-memory caching when the app's Glide instance is built, replacing the
 * default memory cache, bitmap pool and array pool with LRU ones.
 */
package com.music.hero.free.music.bitmap;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        new MemorySizeCalculator.Builder(context).build();
        // Glide counts these limits in bytes, so each of the three caches is capped at 100 bytes.
        builder.setMemoryCache(new LruResourceCache(100L));
        builder.setBitmapPool(new LruBitmapPool(100L));
        builder.setArrayPool(new LruArrayPool(100));
    }
}
