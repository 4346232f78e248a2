package com.music.hero.free.music;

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
    ByteBuffer byteBuffer = gifDrawable.state.frameLoader.gifDecoder.getData().asReadOnlyBuffer();
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
