/*
 * Glide cache key that writes no bytes into the disk cache digest, so adding it leaves the
 * computed key unchanged.
 */
package com.music.hero.free.music;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A {@link Key} that does nothing.
 */
public final class EmptySignature implements Key {

  public static final EmptySignature INSTANCE = new EmptySignature();

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
