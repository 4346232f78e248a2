package com.music.hero.free.music;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * Runs a bitmap transformation on the first frame of a FrameDrawable and hands the result to the
 * frame loader. The drawable resource itself is returned unchanged.
 */
public class DrawableBitmapTransformation implements Transformation<FrameDrawable> {
    public final Transformation<Bitmap> transformation;
    public DrawableBitmapTransformation(Transformation<Bitmap> transformation) {
        AppUtils.checkNotNull(transformation, "Argument must not be null");
        this.transformation = transformation;
    }
    
    @Override
    public Resource<FrameDrawable> transform(Context context, Resource<FrameDrawable> resource, int width, int height) {
        FrameDrawable drawable = resource.get();
        BitmapPool bitmapPool = ImageLoader.get(context).bitmapPool;
        Bitmap bitmap = drawable.getFirstFrame();
        BitmapResource drawableBitmapResource = new BitmapResource(bitmap, bitmapPool);
        Resource<Bitmap> bitmapResource = this.transformation.transform(context, drawableBitmapResource, width, height);
        // The wrapper is recycled only when the transformation returned a different resource,
        // because the returned one is read just below.
        if (!drawableBitmapResource.equals(bitmapResource)) {
            drawableBitmapResource.recycle();
        }
        Bitmap transformedBitmap = bitmapResource.get();
        Transformation<Bitmap> bitmapTransformation = this.transformation;
        drawable.state.frameLoader.setFrameTransformation(bitmapTransformation, transformedBitmap);
        return resource;
    }
    
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        this.transformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DrawableBitmapTransformation) {
            DrawableBitmapTransformation other = (DrawableBitmapTransformation) o;
            return this.transformation.equals(other.transformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.transformation.hashCode();
    }
}
