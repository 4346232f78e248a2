/*
 * Decodes a Bitmap by wrapping the source in layers: a pooled buffering stream unless the source
 * already is one, then a pooled exception-catching stream, then a mark-enforcing stream that the
 * Downsampler reads. The DecodeCallbacks shares the first two layers with the decode step, fixing
 * the mark limit once bounds are read and rethrowing any read error afterwards. The finally block
 * returns to their pools only the wrappers that decode created.
 */
package com.music.hero.free.music;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a {@link Bitmap} resource from an {@link InputStream} using a {@link Downsampler}.
 */
public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  /**
   * Does the decoding.
   */
  public final Downsampler downsampler;
  /**
   * Supplies byte buffers for the buffered stream that decode creates.
   */
  public final ArrayPool arrayPool;

  public StreamBitmapDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
    this.downsampler = downsampler;
    this.arrayPool = byteArrayPool;
  }

  @Override
  public boolean handles(InputStream source, Options options) {
    // throw null raises a NullPointerException when there is no downsampler; otherwise every
    // stream is accepted.
    if (downsampler == null) {
      throw null;
    }
    return true;
  }

  @Override
  public Resource<Bitmap> decode(InputStream source, int width, int height,
      Options options) throws IOException {
    final RecyclableBufferedInputStream bufferedStream;
    final boolean ownsBufferedStream;
    // A stream that is already buffered belongs to the caller, so it is reused and never released
    // here.
    if (source instanceof RecyclableBufferedInputStream) {
      bufferedStream = (RecyclableBufferedInputStream) source;
      ownsBufferedStream = false;
    } else {
      bufferedStream = new RecyclableBufferedInputStream(source, arrayPool);
      ownsBufferedStream = true;
    }
    // Use to retrieve exceptions thrown while reading; instances are taken from a pool.
    // The pool is shared across threads, so polling happens under its lock. An empty pool yields
    // null, and a new instance is then made.
    ExceptionCatchingInputStream exceptionStream = ExceptionCatchingInputStream.obtain(bufferedStream);

    // Limits reads so that a later reset back to the mark stays possible.
    MarkEnforcingInputStream bitmapFactoryInputStream =
        new MarkEnforcingInputStream(exceptionStream);

    final DecodeCallbacks callbacks = new DecodeCallbacks(bufferedStream, exceptionStream);

    // Cleanup happens on success and on error alike, so pooled objects go back even when decoding
    // throws.
    try {
      return downsampler.decode(bitmapFactoryInputStream, width, height, options, callbacks);
    } finally {
      exceptionStream.release();
      if (ownsBufferedStream) {
        bufferedStream.release();
      }
    }
  }

  /**
   * Bridges the Downsampler back to the two stream layers that decode created for this call.
   */
  public static class DecodeCallbacks implements Downsampler.DecodeCallbacks {

    public final RecyclableBufferedInputStream bufferedStream;
    public final ExceptionCatchingInputStream exceptionStream;

    public DecodeCallbacks(RecyclableBufferedInputStream bufferedStream,
        ExceptionCatchingInputStream exceptionStream) {
      this.bufferedStream = bufferedStream;
      this.exceptionStream = exceptionStream;
    }

    @Override
    public void onObtainBounds() {
      // Limit the mark to the size of the current buffer.
      synchronized (bufferedStream) {
        // Once the bounds have been read, this caps how far the buffer may grow to keep the mark.
        bufferedStream.fixMarkLimit();
      }
    }

    @Override
    public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled)
        throws IOException {
      // Read errors are held by the exception-catching stream instead of being thrown during
      // decoding, so they surface only here.
      IOException exception = exceptionStream.getException();
      if (exception != null) {
        if (downsampled != null) {
          // The bitmap is returned to the pool before throwing, so a failed decode does not leak
          // it.
          bitmapPool.put(downsampled);
        }
        throw exception;
      }
    }
  }
}
