package com.music.hero.free.music;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

/**
 * A {@link ResourceTranscoder} that can transcode a
 * {@link GifDrawable} to a {@code byte[]} representation of the
 * contents of the {@link GifDrawable}.
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
  @Override
  public Resource<byte[]> transcode(
      Resource<GifDrawable> toTranscode, Options options) {
    GifDrawable gifDrawable = toTranscode.get();
    // The read-only view has its own position and limit, so copying never moves the decoder's
    // buffer and cannot write to it.
    ByteBuffer byteBuffer = gifDrawable.getBuffer().asReadOnlyBuffer();
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
