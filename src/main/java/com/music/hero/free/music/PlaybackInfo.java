/*
 * Immutable snapshot of player state. Every field is final and set once through the constructor,
 * so any change means building a new instance. createDummy gives the state used before any media
 * is prepared. getDummyFirstMediaPeriodId picks a starting period id from whatever timeline the
 * snapshot holds.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;

/**
 * The player state ExoPlayerImpl masks and hands to its listeners (the role of ExoPlayer's
 * package-private PlaybackInfo): timeline and manifest, playing period, positions, state, loading
 * flag and track selection.
 */
public final class PlaybackInfo {

    /** Period id used while the timeline is empty. */
    public static final MediaSource.MediaPeriodId DUMMY_MEDIA_PERIOD_ID = new MediaSource.MediaPeriodId(new Object());

    public final Timeline timeline;
    public final Object manifest;
    /**
     * The period being played; it is DUMMY_MEDIA_PERIOD_ID whenever the timeline is empty.
     */
    public final MediaSource.MediaPeriodId periodId;
    /**
     * Positions are in microseconds. createDummy sets the start, buffered and current positions
     * all to the same value and leaves contentPositionUs as C.TIME_UNSET.
     */
    public final long startPositionUs;
    public final long contentPositionUs;
    public final int playbackState;
    public final boolean isLoading;
    public final TrackGroupArray trackGroups;
    public final TrackSelectorResult trackSelectorResult;
    /**
     * The period being loaded, which can differ from periodId; the dummy state uses the same
     * placeholder id for both.
     */
    public final MediaSource.MediaPeriodId loadingMediaPeriodId;
    public final long bufferedPositionUs;
    /**
     * Zero in the dummy state, since nothing has been buffered.
     */
    public final long totalBufferedDurationUs;
    public final long positionUs;

    public PlaybackInfo(Timeline timeline, Object manifest, MediaSource.MediaPeriodId periodId, long startPositionUs,
                        long contentPositionUs, int playbackState, boolean isLoading, TrackGroupArray trackGroups,
                        TrackSelectorResult trackSelectorResult, MediaSource.MediaPeriodId loadingMediaPeriodId,
                        long bufferedPositionUs, long totalBufferedDurationUs, long positionUs) {
        this.timeline = timeline;
        this.manifest = manifest;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.contentPositionUs = contentPositionUs;
        this.playbackState = playbackState;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.loadingMediaPeriodId = loadingMediaPeriodId;
        this.bufferedPositionUs = bufferedPositionUs;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.positionUs = positionUs;
    }

    /** An idle state with an empty timeline at startPositionUs. */
    public static PlaybackInfo createDummy(long startPositionUs, TrackSelectorResult emptyTrackSelectorResult) {
        // Empty timeline, null manifest, STATE_IDLE and not loading, with the caller's empty track
        // selection. Example: createDummy(0, r) yields start, buffered and current positions of 0
        // and a buffered duration of 0.
        return new PlaybackInfo(Timeline.EMPTY, null, DUMMY_MEDIA_PERIOD_ID, startPositionUs, C.TIME_UNSET, Player.STATE_IDLE, false,
                TrackGroupArray.EMPTY, emptyTrackSelectorResult, DUMMY_MEDIA_PERIOD_ID, startPositionUs, 0, startPositionUs);
    }

    /** The id of the first period of the first window (in shuffle order if asked). */
    public MediaSource.MediaPeriodId getDummyFirstMediaPeriodId(boolean shuffleModeEnabled, Timeline.Window window) {
        // An empty timeline has no windows to index, so the shared placeholder id is returned
        // instead.
        if (timeline.isEmpty()) {
            return DUMMY_MEDIA_PERIOD_ID;
        }
        // The first window follows the shuffle order when shuffle is on. The caller's Window is
        // filled in and reused, so no new Window is allocated here.
        int firstWindowIndex = timeline.getFirstWindowIndex(shuffleModeEnabled);
        int firstPeriodIndex = timeline.getWindow(firstWindowIndex, window).firstPeriodIndex;
        // The returned id carries only the period uid, with no ad group or ad index.
        return new MediaSource.MediaPeriodId(timeline.getUidOfPeriod(firstPeriodIndex));
    }
}
