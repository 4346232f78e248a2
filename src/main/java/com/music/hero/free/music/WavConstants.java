package com.music.hero.free.music;

import com.google.android.exoplayer2.util.Util;

/**
 * Chunk identifiers packed into ints by Util.getIntegerCodeForString. "fmt " keeps its trailing space so it
 * has four characters.
 */
public final class WavConstants {
  public static final int RIFF_FOURCC = Util.getIntegerCodeForString("RIFF");
  public static final int WAVE_FOURCC = Util.getIntegerCodeForString("WAVE");
  public static final int FMT_FOURCC = Util.getIntegerCodeForString("fmt ");
  public static final int DATA_FOURCC = Util.getIntegerCodeForString("data");
}
