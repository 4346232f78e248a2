package com.music.hero.free.music.bitmap;

import android.content.Context;

import com.music.hero.free.music.ArrayPool;
import com.music.hero.free.music.BitmapPool;
import com.music.hero.free.music.EngineFactory;
import com.music.hero.free.music.GlideBuilder;
import com.music.hero.free.music.GlideModuleBase;
import com.music.hero.free.music.MemoryCache;

public class MyGlideModule extends GlideModuleBase {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        EngineFactory.Builder engineBuilder = new EngineFactory.Builder(context);
        new EngineFactory(engineBuilder);
        // Memory cache, bitmap pool and array pool all get the same fixed size of 100, replacing
        // whatever the builder held before.
        builder.memoryCache = new MemoryCache(100L);
        builder.bitmapPool = new BitmapPool(100L);
        builder.arrayPool = new ArrayPool(100);
    }
}
