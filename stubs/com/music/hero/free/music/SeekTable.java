package com.music.hero.free.music;

/**
 * Stands in for ExoPlayer's package-private com.google.android.exoplayer2.extractor.mp3.Seeker: a
 * SeekMap that also maps a byte position back to a time and knows where the audio data ends.
 */
public interface SeekTable extends SeekMap {

    long getTimeUs(long position);

    long getDataEndPosition();
}
