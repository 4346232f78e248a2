/*
 * Glide transformation for GifDrawable resources. It applies the wrapped bitmap transformation to
 * the first frame at once, using a BitmapResource backed by Glide's bitmap pool. It then registers
 * the transformation with the drawable, which Glide uses for the frames it decodes later. The
 * cache key, equals and hashCode all delegate to the wrapped transformation, so two wrappers
 * around equal transformations count as the same.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * Runs a bitmap transformation on the first frame of a GifDrawable and hands the result to the
 * drawable as its frame transformation. The drawable resource itself is returned unchanged.
 */
public class GifDrawableTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> transformation;
    public GifDrawableTransformation(Transformation<Bitmap> transformation) {
        Preconditions.checkNotNull(transformation, "Argument must not be null");
        this.transformation = transformation;
    }
    
    @Override
    public Resource<GifDrawable> transform(Context context, Resource<GifDrawable> resource, int width, int height) {
        GifDrawable drawable = resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap firstFrame = drawable.getFirstFrame();
        // Wrapping the frame with the pool means recycling this wrapper hands the bitmap back to
        // that pool.
        BitmapResource firstFrameResource = new BitmapResource(firstFrame, bitmapPool);
        // The target width and height are passed straight on, so the frame is transformed for the
        // size being loaded.
        Resource<Bitmap> transformed = this.transformation.transform(context, firstFrameResource, width, height);
        // The wrapper is recycled only when the transformation returned a different resource,
        // because the returned one is read just below.
        if (!firstFrameResource.equals(transformed)) {
            firstFrameResource.recycle();
        }
        Bitmap transformedFrame = transformed.get();
        // The drawable keeps both the transformation and its result, so it shows the transformed
        // first frame.
        drawable.setFrameTransformation(this.transformation, transformedFrame);
        // The same resource is returned, so Glide gets no new resource to track or recycle.
        return resource;
    }
    
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key changes with the wrapped transformation, so GIFs transformed differently
        // do not share cache entries.
        this.transformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also matches subclasses, which compare by their wrapped transformation alone.
        if (o instanceof GifDrawableTransformation) {
            GifDrawableTransformation other = (GifDrawableTransformation) o;
            return this.transformation.equals(other.transformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing the same wrapped object keeps hashCode consistent with equals.
        return this.transformation.hashCode();
    }
}
