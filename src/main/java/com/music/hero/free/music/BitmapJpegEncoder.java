package com.music.hero.free.music;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

/**
 * An {@link Encoder} that writes {@link Bitmap}s to an
 * {@link ByteArrayResource} using {@link Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, java.io.OutputStream)}.
 *
 * <p> The quality is 100. The format is {@link android.graphics.Bitmap.CompressFormat#JPEG}. </p>
 */
public class BitmapJpegEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    private static final int DEFAULT_COMPRESSION_QUALITY = 100;

    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    /**
     * Constructor for BitmapJpegEncoder that uses a compression quality of 100 and
     * {@link android.graphics.Bitmap.CompressFormat#JPEG} as the image format.
     */
    public BitmapJpegEncoder() {
        this.compressFormat = Bitmap.CompressFormat.JPEG;
        this.quality = DEFAULT_COMPRESSION_QUALITY;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> bitmapResource, Options options) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap bitmap = bitmapResource.get();
        // The bitmap is fully compressed into memory at quality 100 before its fetcher is
        // recycled.
        bitmap.compress(compressFormat, quality, bos);
        // Recycling happens here, so callers must not use the bitmap fetcher after encode returns.
        bitmapResource.recycle();
        return new BytesResource(bos.toByteArray());
    }
}
