package com.music.hero.free.music;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An {@link Encoder} that converts {@link Bitmap}s into
 * {@link BitmapDrawable}s using {@link Resources}.
 */
public class BitmapDrawableTranscoder implements Encoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    /**
     * Resources must be non-null; it is used for every transcoded drawable.
     */
    public BitmapDrawableTranscoder(Resources resources) {
        Utils.checkNotNull(resources, "Argument must not be null");
        this.resources = resources;
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
        // Options are ignored; the result comes from LazyBitmapDrawableResource.create.
        return LazyBitmapDrawableResource.create(resources, toTranscode);
    }
}
