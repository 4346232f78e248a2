package com.music.hero.free.music;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CenterCrop extends BitmapTransformation {
    public static final byte[] ID_BYTES;

    static {
        ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(Key.CHARSET);
    }
    
    public CenterCrop() {
    }

    /**
     * Every instance feeds the same fixed id bytes into the digest, so all CenterCrop instances
     * produce the same cache key.
     */
    @Override
    public void updateDiskCacheKey( MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public Bitmap transform( BitmapPool bitmapPool,  Bitmap bitmap, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(bitmapPool, bitmap, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CenterCrop;
    }

    /**
     * All instances are equal, so the hash is a fixed constant to stay consistent with equals: the
     * hashCode of the class name string that ID_BYTES holds.
     */
    @Override
    public int hashCode() {
        return -599754482;
    }
}
