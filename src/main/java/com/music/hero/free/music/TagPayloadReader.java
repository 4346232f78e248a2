/*
 * Callbacks for a tag payload reader: consume parses one payload and may throw
 * StreamDataException, alongside seek, sample and finish notifications.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

public interface TagPayloadReader {

  void onSeek();

  void onTrackFormat(TrackOutputProvider trackOutputProvider, TsPayloadReader.TrackIdGenerator idGenerator);

  void consume(ParsableByteArray data) throws StreamDataException;

  void onSample(long timeUs, int flags);

  void finish();

}
