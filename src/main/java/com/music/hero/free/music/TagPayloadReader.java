package com.music.hero.free.music;

/**
 * consume is the only method here that may throw a checked exception.
 */
public interface TagPayloadReader {

  void onSeek();

  void onTrackFormat(TrackIdGenerator output, PacketReader.TrackInfo packetInfo);

  void consume(ParsableByteArray data) throws StreamDataException;

  void onSample(long timeUs, int packetType);

  void finish();

}
