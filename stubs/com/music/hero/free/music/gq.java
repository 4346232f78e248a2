package com.music.hero.free.music;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.List;

/**
 * Stands in for ExoPlayer's Format under its obfuscated name; rv only uses its video factory (t).
 */
public final class gq {

    private gq() {
    }

    /** Format.createVideoSampleFormat with rotation and pixel aspect ratio. */
    @SuppressWarnings("deprecation")
    public static Format t(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize,
            int width, int height, float frameRate, List<byte[]> initializationData, int rotationDegrees,
            float pixelWidthHeightRatio, DrmInitData drmInitData) {
        return Format.createVideoSampleFormat(id, sampleMimeType, codecs, bitrate, maxInputSize, width, height,
                frameRate, initializationData, rotationDegrees, pixelWidthHeightRatio, drmInitData);
    }
}
