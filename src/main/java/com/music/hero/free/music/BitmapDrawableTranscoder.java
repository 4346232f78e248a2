package com.music.hero.free.music;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.Preconditions;

/**
 * A {@link ResourceTranscoder} that converts {@link Bitmap}s into
 * {@link BitmapDrawable}s using {@link Resources}.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    /**
     * Resources must be non-null; it is used for every transcoded drawable.
     */
    public BitmapDrawableTranscoder(Resources resources) {
        Preconditions.checkNotNull(resources, "Argument must not be null");
        this.resources = resources;
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
        // Options are ignored; the result comes from LazyBitmapDrawableResource.obtain.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
