package com.music.hero.free.music;

/**
 * Passes each SCTE-35 section through unchanged as a single sample.
 */
public final class ScteCueWriter implements PayloadReader {

  public SampleTimestampAdjuster timestampAdjuster;
  public TrackOutput output;
  public boolean outputStarted;

  @Override
  public void init(SampleTimestampAdjuster timestampAdjuster, TrackOutputProvider trackOutputProvider,
      TsReader.ChunkInfo idGenerator) {
    this.timestampAdjuster = timestampAdjuster;
    idGenerator.generateNewId();
    output = trackOutputProvider.track(idGenerator.getTrackId(), 4);
    output.format(
        Format.createSampleFormat(idGenerator.getFormatId(), "application/x-scte35", null, -1, null));
  }

  @Override
  public void consume(ParsableByteArray sectionData) {
    if (!outputStarted) {
      // Sections are dropped until the timestamp adjuster has an offset other than Long.MIN_VALUE
      // + 1. The format carrying that offset is then output once.
      if (timestampAdjuster.getTimestampOffsetUs() == -9223372036854775807L) {
        return;
      }
      output.format(Format.createSampleFormatWithOffset(null, "application/x-scte35",
          timestampAdjuster.getTimestampOffsetUs()));
      outputStarted = true;
    }
    int sampleSize = sectionData.bytesLeft();
    output.sampleData(sectionData, sampleSize);
    // Last adjusted timestamp, or the first sample timestamp if nothing was adjusted yet.
    long sampleTimeUs;
    if (timestampAdjuster.lastSampleTimestampUs != -9223372036854775807L) {
      sampleTimeUs = timestampAdjuster.timestampOffsetUs + timestampAdjuster.lastSampleTimestampUs;
    } else {
      sampleTimeUs = timestampAdjuster.firstSampleTimestampUs;
      // A first sample timestamp of Long.MAX_VALUE is written as Long.MIN_VALUE + 1 instead.
      if (sampleTimeUs == Long.MAX_VALUE) {
        sampleTimeUs = -9223372036854775807L;
      }
    }
    output.sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null);
  }
}
