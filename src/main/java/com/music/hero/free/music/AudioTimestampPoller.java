package com.music.hero.free.music;

import android.annotation.TargetApi;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.Build;

import com.google.android.exoplayer2.util.Util;

/**
 * Holds the polling state for timestamps of an {@link AudioTrack}.
 */
public final class AudioTimestampPoller {

  /**
   * State codes; setState maps each one to a polling interval and throws IllegalStateException for
   * any other value.
   */
  private static final int STATE_INITIALIZING = 0;
  private static final int STATE_TIMESTAMP = 1;
  private static final int STATE_TIMESTAMP_ADVANCING = 2;
  private static final int STATE_NO_TIMESTAMP = 3;
  private static final int STATE_NO_TIMESTAMP_RECOVERY = 4;

  /** The polling interval for the initializing and timestamp states. */
  private static final long FAST_POLL_INTERVAL_US = 5_000;
  /** The polling interval for the advancing and no-timestamp states. */
  private static final long SLOW_POLL_INTERVAL_US = 10_000_000;
  /** The polling interval for the recovery state. */
  private static final long ERROR_POLL_INTERVAL_US = 500_000;

  /**
   * Null when Util.SDK_INT is below 19. The poller then stays in the no-timestamp state, because
   * reset() does nothing without it.
   */
  public final AudioTimestampV19 audioTimestamp;

  public int state;

  /**
   * -1 means no initial position has been recorded since the last move to the initializing state.
   */
  public long initialTimestampPositionFrames;
  public long sampleIntervalUs;
  /**
   * Microseconds from System.nanoTime(), so only differences between two values mean anything.
   */
  public long lastSampleTimeUs;
  public long lastTimestampSampleTimeUs;

  /**
   * Creates a new audio timestamp poller.
   *
   * @param audioTrack The audio track that will provide timestamps, if one is available.
   */
  public AudioTimestampPoller(AudioTrack audioTrack) {
    if (Util.SDK_INT >= 19) {
      audioTimestamp = new AudioTimestampV19(audioTrack);
      // Must follow the assignment above, since reset() is a no-op while audioTimestamp is null.
      reset();
    } else {
      audioTimestamp = null;
      setState(STATE_NO_TIMESTAMP);
    }
  }

  /** Resets this poller. */
  public void reset() {
    if (audioTimestamp != null) {
      setState(STATE_INITIALIZING);
    }
  }

  /**
   * Sets the state and its polling interval.
   */
  public final void setState(int state) {
    this.state = state;
    switch (state) {
      case STATE_INITIALIZING:
        // Reset the counters and poll quickly.
        lastTimestampSampleTimeUs = 0;
        initialTimestampPositionFrames = -1;
        // Dividing by 1000 converts to microseconds to match the *_US intervals; 5_000_000 ns
        // becomes 5_000 us.
        lastSampleTimeUs = System.nanoTime() / 1000;
        sampleIntervalUs = FAST_POLL_INTERVAL_US;
        break;
      case STATE_TIMESTAMP:
        // Poll quickly.
        sampleIntervalUs = FAST_POLL_INTERVAL_US;
        break;
      case STATE_TIMESTAMP_ADVANCING:
      case STATE_NO_TIMESTAMP:
        sampleIntervalUs = SLOW_POLL_INTERVAL_US;
        break;
      case STATE_NO_TIMESTAMP_RECOVERY:
        sampleIntervalUs = ERROR_POLL_INTERVAL_US;
        break;
      default:
        throw new IllegalStateException();
    }
  }

  /**
   * Only constructed when Util.SDK_INT is at least 19, matching the KitKat target.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static final class AudioTimestampV19 {

    public final AudioTrack track;
    public final AudioTimestamp timestamp;

    public long rawTimestampFramePositionWrapCount;
    public long lastTimestampRawPositionFrames;
    public long lastTimestampPositionFrames;

    /**
     * Creates a new {@link AudioTimestampV19}.
     *
     * @param track The audio track that will provide timestamps.
     */
    public AudioTimestampV19(AudioTrack track) {
      this.track = track;
      timestamp = new AudioTimestamp();
    }

  }
}
