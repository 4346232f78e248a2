/*
 * Turns a decoded Bitmap into JPEG bytes for Glide. transcode compresses the bitmap into an
 * in-memory stream, recycles the bitmap resource and wraps the bytes in a BytesResource. The
 * no-argument constructor fixes both format and quality.
 */
package com.music.hero.free.music;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

/**
 * A {@link ResourceTranscoder} that writes {@link Bitmap}s to a
 * {@link BytesResource} using {@link Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, java.io.OutputStream)}.
 *
 * <p> The quality is 100. The format is {@link android.graphics.Bitmap.CompressFormat#JPEG}. </p>
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    private static final int DEFAULT_COMPRESSION_QUALITY = 100;

    /**
     * Both fields are final and set only in the constructor, so every instance encodes the same
     * way.
     */
    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    /**
     * Constructor for BitmapBytesTranscoder that uses a compression quality of 100 and
     * {@link android.graphics.Bitmap.CompressFormat#JPEG} as the image format.
     */
    public BitmapBytesTranscoder() {
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.quality = DEFAULT_COMPRESSION_QUALITY;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> bitmapResource, Options options) {
        // The stream grows to hold the whole encoded image, and toByteArray then copies it, so two
        // copies of the bytes exist briefly.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is fully compressed into memory at quality 100 before its resource is
        // recycled.
        bitmapResource.get().compress(compressFormat, quality, bos);
        // Recycling happens here, so callers must not use the bitmap resource after transcode returns.
        bitmapResource.recycle();
        return new BytesResource(bos.toByteArray());
    }
}
