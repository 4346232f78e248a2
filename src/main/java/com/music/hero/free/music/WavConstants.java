package com.music.hero.free.music;

/**
 * Chunk identifiers packed into ints by MediaUtil.fourCc. "fmt " keeps its trailing space so it
 * has four characters.
 */
public final class WavConstants {
  public static final int RIFF_FOURCC = MediaUtil.fourCc("RIFF");
  public static final int WAVE_FOURCC = MediaUtil.fourCc("WAVE");
  public static final int FMT_FOURCC = MediaUtil.fourCc("fmt ");
  public static final int DATA_FOURCC = MediaUtil.fourCc("data");
}
