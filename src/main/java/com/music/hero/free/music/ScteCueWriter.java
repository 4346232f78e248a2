/*
 * Writes each SCTE-35 section as one key-frame sample on its own track, timed by the shared
 * TimestampAdjuster. init must run first, because it creates the track and gives it a plain
 * format. consume drops sections until the adjuster has an offset, then outputs a format carrying
 * that offset once and writes each later section whole.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

public final class ScteCueWriter implements SectionPayloadReader {

  public TimestampAdjuster timestampAdjuster;
  public TrackOutput output;
  public boolean outputStarted;

  @Override
  public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput,
      TsPayloadReader.TrackIdGenerator idGenerator) {
    this.timestampAdjuster = timestampAdjuster;
    idGenerator.generateNewId();
    output = extractorOutput.track(idGenerator.getTrackId(), 4);
    output.format(
        Format.createSampleFormat(idGenerator.getFormatId(), "application/x-scte35"));
  }

  @Override
  public void consume(ParsableByteArray sectionData) {
    if (!outputStarted) {
      // Sections are dropped until the timestamp adjuster has an offset other than C.TIME_UNSET.
      // The format carrying that offset is then output once.
      if (timestampAdjuster.getTimestampOffsetUs() == C.TIME_UNSET) {
        return;
      }
      output.format(new Format.Builder().setSampleMimeType("application/x-scte35")
          .setSubsampleOffsetUs(timestampAdjuster.getTimestampOffsetUs()).build());
      outputStarted = true;
    }
    // The entire remaining section becomes one sample.
    int sampleSize = sectionData.bytesLeft();
    output.sampleData(sectionData, sampleSize);
    // Last adjusted timestamp, or the first sample timestamp if nothing was adjusted yet.
    long sampleTimeUs = timestampAdjuster.getLastAdjustedTimestampUs();
    // Key-frame flag, zero offset and no encryption data.
    output.sampleMetadata(sampleTimeUs, C.BUFFER_FLAG_KEY_FRAME, sampleSize, 0, null);
  }
}
