package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Assertions;

/**
 * Holds data corresponding to an encrypted track.
 */
public final class TrackEncryption {

  public final boolean encrypted;
  public final String schemeType;
  public final int ivSize;
  public final byte[] defaultInitializationVector;
  public final TrackOutput.CryptoData cryptoData;

  /**
   * keyId and the default block counts go unchanged into cryptoData.
   */
  public TrackEncryption(
      boolean encrypted, String schemeType, int ivSize, byte[] keyId, int defaultEncryptedBlocks,
      int defaultClearBlocks, byte[] defaultInitializationVector) {
    // Exactly one of ivSize and the default vector must be set. A non-zero ivSize needs a null
    // vector, and ivSize 0 needs a vector.
    Assertions.checkArgument((defaultInitializationVector == null) ^ (ivSize == 0));
    this.encrypted = encrypted;
    this.schemeType = schemeType;
    this.ivSize = ivSize;
    this.defaultInitializationVector = defaultInitializationVector;
    int cryptoMode;
    // A null schemeType is treated like an unknown one and falls back to AES-CTR.
    switch (schemeType != null ? schemeType : "") {
    case "cenc":
    case "cens":
      // AES-CTR
      cryptoMode = C.CRYPTO_MODE_AES_CTR;
      break;
    case "cbc1":
    case "cbcs":
      // AES-CBC
      cryptoMode = C.CRYPTO_MODE_AES_CBC;
      break;
    default:
      // AES-CTR
      cryptoMode = C.CRYPTO_MODE_AES_CTR;
      break;
    }
    cryptoData = new TrackOutput.CryptoData(cryptoMode, keyId,
        defaultEncryptedBlocks, defaultClearBlocks);
  }

}
