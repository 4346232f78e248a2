/*
 * Declares the operations used to drive one track renderer: enabling it with formats, a sample
 * stream and a start time; starting, rendering at a playback position, replacing or finalizing the
 * stream, stopping, disabling and resetting. It also declares queries for state, readiness, end of
 * stream, capabilities and a media clock. Extending PlayerMessage.Target lets player messages be
 * delivered to it.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.util.MediaClock;

public interface TrackRenderer extends PlayerMessage.Target {
    void setIndex(int index);

    int getState();
    int getTrackType();
    void setCurrentStreamFinal();
    void maybeThrowStreamError();
    SampleStream getStream();
    RendererCapabilities getCapabilities();
    void replaceStream(Format[] formats, SampleStream sampleStream, long timeUs);
    long getReadingPositionUs();
    void resetPosition(long timeUs);
    boolean isCurrentStreamFinal();
    boolean isReady();
    boolean isEnded();
    boolean hasReadStreamToEnd();
    void reset();
    void render(long timeUs, long sourceLoadDurationUs);
    void start();
    void stop();
    void disable();
    void enable(IntHolder configuration, Format[] formats, SampleStream sampleStream, long timeUs, boolean joining, long offsetUs);
    MediaClock getMediaClock();
    void setOperatingRate(float operatingRate);
}
