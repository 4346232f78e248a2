/*
 * Receives track outputs, the end of the track list and the seek map from an extractor.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.TrackOutput;

public interface TrackOutputProvider {

    void setSeekMap(SeekMap seekMap);

    void endTracks();

    TrackOutput track(int id, int type);
}
