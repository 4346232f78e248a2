/*
 * Keeps a client-side PlaybackInfo snapshot and answers state and position queries from it, while
 * commands go to a PlaybackThread as handler messages. While the timeline is empty or operations
 * are pending, the position getters answer from the masked start indices and lastSeekPositionMs
 * instead of the snapshot. updatePlaybackInfo swaps in a new snapshot and queues a
 * PlayerEventNotifier, which compares the old snapshot with the new one and calls listeners in a
 * fixed order. All listener work goes through runOrQueue, so a notification raised from inside a
 * listener runs after the current one finishes, in the order it was raised.
 */
package com.music.hero.free.music;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayerImpl extends PlayerBase
      implements VideoPlayer {

    public final TrackSelector trackSelector;
    public final TrackSelectorResult trackSelectorResult;
    /**
     * Built on the looper given to the constructor and handed to PlaybackThread at construction.
     */
    public final Handler eventHandler;
    public final PlaybackThread playbackThread;
    /**
     * Scratch period that every getPeriodByUid call here fills in place; each caller reads it
     * right after its own lookup, because the next lookup overwrites it.
     */
    public final Timeline.Period period;
    /**
     * Work queue for runOrQueue; a running runnable stays at the head, so a non-empty queue means
     * a drain is in progress.
     */
    public final ArrayDeque<Runnable> pendingRunnables;
    /**
     * Iterated by notifyListeners; CopyOnWriteArrayList iterators walk a fixed array, so changes
     * to the list during a callback don't throw and aren't seen by that pass.
     */
    public final CopyOnWriteArrayList<PlayerBase.ListenerEntry> listeners;

    public boolean playWhenReady;
    /**
     * Passed to PlaybackThread at construction, while getRepeatMode reports currentRepeatMode
     * instead; both start at REPEAT_MODE_OFF.
     */
    public int repeatMode;
    public boolean shuffleModeEnabled;
    public int currentRepeatMode;
    /**
     * Operations sent to the playback thread and not yet reflected. While this is above zero,
     * shouldMaskPosition returns true and the getters use the masked fields.
     */
    public int pendingOperationCount;
    public boolean hasPendingReset;
    public boolean hasPendingSeek;
    /**
     * Position that getCurrentPosition returns while masking; maskPlaybackInfo sets it to 0 on
     * clear, or otherwise to the current position.
     */
    public long lastSeekPositionMs;
    /**
     * Window index reported while masking; maskPlaybackInfo sets it together with
     * startPeriodIndex.
     */
    public int startWindowIndex;
    public int startPeriodIndex;

    /**
     * Latest snapshot; the getters read it, and updatePlaybackInfo replaces it whole so the
     * notifier can compare old and new references.
     */
    public PlaybackInfo playbackInfo;
    public PlaybackParameters playbackParameters;
    /**
     * Handler on the playback thread's looper; createMessage hands that looper to each
     * PlayerMessage.
     */
    public final Handler playbackHandler;

  /**
   * Requires at least one renderer and a non-null track selector. The first snapshot is a dummy at
   * position 0 holding a TrackSelectorResult of empty arrays with one slot per renderer, and
   * PlaybackThread gets that same object. Fields are set in dependency order: trackSelectorResult
   * before the dummy info and the thread, eventHandler before the thread, and the thread before
   * playbackHandler, which reads the thread's looper.
   */
  @SuppressLint("HandlerLeak")
  public ExoPlayerImpl(IntHolder[] renderers, TrackSelector trackSelector, LoadControl loadControl, BandwidthMeter bandwidthMeter,
      Clock clock, Looper looper) {
    Assertions.checkArgument(renderers.length > 0);
      if (trackSelector == null) {
          // throw null raises a NullPointerException, so a missing selector fails before any
          // thread is created.
          throw null;
      } else {
          this.trackSelector = trackSelector;
          this.playWhenReady = false;
          this.repeatMode = Player.REPEAT_MODE_OFF;
          this.shuffleModeEnabled = false;
          this.listeners = new CopyOnWriteArrayList<>();
          this.trackSelectorResult = new TrackSelectorResult(new RendererConfiguration[renderers.length],
                  new ExoTrackSelection[renderers.length], null);
          this.period = new Timeline.Period();
          this.playbackParameters = PlaybackParameters.DEFAULT;
          this.currentRepeatMode = Player.REPEAT_MODE_OFF;
          this.eventHandler = new Handler(looper);
          this.playbackInfo = PlaybackInfo.createDummy(0L, this.trackSelectorResult);
          this.pendingRunnables = new ArrayDeque<>();
          // Receives the starting playWhenReady, repeat and shuffle values (false, OFF, false);
          // later playWhenReady changes reach it through the message that setPlayWhenReady sends.
          this.playbackThread = new PlaybackThread(renderers, trackSelector, this.trackSelectorResult,
                  loadControl, bandwidthMeter, this.playWhenReady, this.repeatMode, this.shuffleModeEnabled,
                  this.eventHandler, clock);

          this.playbackHandler = new Handler(this.playbackThread.thread.getLooper());
      }
  }

    /**
     * Calls the invocation once per entry in list order, on the calling thread; an exception from
     * one listener skips the rest.
     */
    public static void notifyListeners(CopyOnWriteArrayList<PlayerBase.ListenerEntry> listeners, PlayerBase.ListenerInvocation listenerInvocation) {
        Iterator<PlayerBase.ListenerEntry> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            PlayerBase.ListenerEntry listenerHolder = iterator.next();
            listenerInvocation.invoke(listenerHolder.listener);
        }

    }

    /**
     * During an ad, gives the content position the ad interrupts; otherwise it matches
     * getCurrentPosition, including the masked value, since isCurrentWindowPlayingAd is false
     * while masking. Example: a period offset of 2,000,000 us and contentPositionUs of 5,000,000
     * us give 2000 + 5000 = 7000 ms.
     */
    @Override
    public long getContentPosition() {
        if (this.isCurrentWindowPlayingAd()) {
            this.playbackInfo.timeline.getPeriodByUid(this.playbackInfo.periodId.periodUid, this.period);
            // When contentPositionUs equals C.TIME_UNSET, the window's default position is
            // returned. Otherwise the result is the period's offset in the window plus the content
            // position.
            return this.playbackInfo.contentPositionUs == C.TIME_UNSET ? C.usToMs(this.playbackInfo.timeline.getWindow(this.getCurrentWindowIndex(), this.window).defaultPositionUs) : C.usToMs(this.period.positionInWindowUs) + C.usToMs(this.playbackInfo.contentPositionUs);
        } else {
            return this.getCurrentPosition();
        }
    }

    /**
     * Masked, it returns the last seek position. In an ad, it returns the ad's own position with
     * no window offset. In content, it returns the period's offset in its window plus the position
     * in the period, each converted to ms separately, so 1,500,000 us and 3,000,000 us give 1500 +
     * 3000 = 4500 ms.
     */
    @Override
    public long getCurrentPosition() {
        if (this.shouldMaskPosition()) {
            return this.lastSeekPositionMs;
        } else if (this.playbackInfo.periodId.isAd()) {
            return C.usToMs(this.playbackInfo.positionUs);
        } else {
            MediaSource.MediaPeriodId mediaPeriodId = this.playbackInfo.periodId;
            long contentPos = C.usToMs(this.playbackInfo.positionUs);
            // Overwrites this.period; the offset read on the next line comes from this lookup.
            this.playbackInfo.timeline.getPeriodByUid(mediaPeriodId.periodUid, this.period);
            return C.usToMs(this.period.positionInWindowUs) + contentPos;
        }
    }

    /**
     * Builds a masked PlaybackInfo without installing it. As a side effect it sets
     * startWindowIndex, startPeriodIndex and lastSeekPositionMs, which the getters return while
     * shouldMaskPosition holds.
     */
    public final PlaybackInfo maskPlaybackInfo(boolean clearPlaylist, boolean resetError, int playbackState) {
        long totalBufferedDurationUs =  0L;
        if (clearPlaylist) {
            this.startWindowIndex = 0;
            this.startPeriodIndex = 0;
            this.lastSeekPositionMs = 0L;
        } else {
            // Read from the current snapshot before anything else changes, since both getters
            // consult the masking state.
            this.startWindowIndex = this.getCurrentWindowIndex();
            // While masking, the earlier startPeriodIndex is kept instead of being looked up in
            // the current timeline.
            this.startPeriodIndex = this.shouldMaskPosition() ? this.startPeriodIndex : this.playbackInfo.timeline.getIndexOfPeriod(this.playbackInfo.periodId.periodUid);
            this.lastSeekPositionMs = this.getCurrentPosition();
        }

        // Either flag restarts at position 0 in the snapshot's dummy first period. Only resetError
        // also empties the timeline, manifest and tracks, so clearPlaylist alone keeps the current
        // timeline.
        boolean resetPosition = clearPlaylist || resetError;
        MediaSource.MediaPeriodId periodId = resetPosition ? this.playbackInfo.getDummyFirstMediaPeriodId(this.shuffleModeEnabled, this.window) : this.playbackInfo.periodId;
        long startPositionUs = resetPosition ? 0L : this.playbackInfo.positionUs;
        // On reset the content position is stored as C.TIME_UNSET.
        long contentPositionUs = resetPosition ? C.TIME_UNSET : this.playbackInfo.contentPositionUs;
        // periodId and startPositionUs are passed twice more, the seventh argument is false, and
        // totalBufferedDurationUs is always 0 here.
        return new PlaybackInfo(
                resetError ? Timeline.EMPTY : this.playbackInfo.timeline,
                resetError ? null : this.playbackInfo.manifest, periodId, startPositionUs,
                contentPositionUs, playbackState, false, resetError ? TrackGroupArray.EMPTY : this.playbackInfo.trackGroups,
                resetError ? this.trackSelectorResult : this.playbackInfo.trackSelectorResult,
                periodId, startPositionUs, totalBufferedDurationUs,
                startPositionUs);
    }

    /**
     * Returns early when the flag is unchanged. Otherwise it sends message code 6 to the playback
     * thread, with arg1 set to 1 for true and 0 for false, then queues a state callback for every
     * listener.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        // Only the flag changes: position, timeline, manifest, tracks and state stay as they are.
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        // isPlaybackActive is sampled before and after the write, so onIsPlayingChanged fires only
        // when the flag change flips it.
        boolean wasPlaying = this.isPlaybackActive();
        this.playWhenReady = playWhenReady;
        this.playbackThread.handlerWrapper.handler.obtainMessage(6, playWhenReady ? 1 : 0, 0).sendToTarget();
        boolean isPlaying = this.isPlaybackActive();
        // Captured now so the queued callback reports the state at call time, even if the snapshot
        // changes before the queue drains.
        int playbackState = this.playbackInfo.playbackState;
        this.invokeListeners(listener -> {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
            if (wasPlaying != isPlaying) {
                listener.onIsPlayingChanged(isPlaying);
            }
        });
    }

    public static void notifyParametersChanged(PlaybackParameters playbackParameters,
                                          VideoPlayer.PlayerEventListener eventListener) {

        eventListener.onParametersChanged(playbackParameters);
    }

    public static void notifyPlaybackError(
            ExoPlaybackException error, VideoPlayer.PlayerEventListener eventListener) {
        eventListener.onPlaybackError(error);
    }

    /**
     * Calls only the callbacks whose changed flag is set, in the order state, repeat mode,
     * loading.
     */
    public static void notifyPlayerStateChanged(boolean playWhenReadyChanged, boolean playWhenReady, int playbackState, boolean repeatModeChanged, int repeatMode, boolean isLoadingChanged, boolean isLoading, VideoPlayer.PlayerEventListener listener) {
        if (playWhenReadyChanged) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }

        if (repeatModeChanged) {
            listener.onRepeatModeChanged(repeatMode);
        }

        if (isLoadingChanged) {
            listener.onLoadingChanged(isLoading);
        }

    }

    @Override
    public long getBufferedPosition() {
        return C.usToMs(this.playbackInfo.bufferedPositionUs);
    }

    /**
     * Returns the requested flag rather than the playback state, so it stays true while buffering
     * or ended.
     */
    @Override
    public boolean isPlaying() {
        return this.playWhenReady;
    }

    @Override
    public int getCurrentAdGroupIndex() {
        // Returns C.INDEX_UNSET when the current period is not an ad.
        return this.isCurrentWindowPlayingAd() ? this.playbackInfo.periodId.adGroupIndex : C.INDEX_UNSET;
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return this.isCurrentWindowPlayingAd() ? this.playbackInfo.periodId.adIndexInAdGroup : C.INDEX_UNSET;
    }

    @Override
    public int getRepeatMode() {
        return this.currentRepeatMode;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return this.playbackInfo.timeline;
    }

    @Override
    public int getPlaybackState() {
        return this.playbackInfo.playbackState;
    }

    /**
     * While masking, answers from startWindowIndex; otherwise it looks up the period by uid, which
     * also refills this.period.
     */
    @Override
    public int getCurrentWindowIndex() {
        if (this.shouldMaskPosition()) {
            return this.startWindowIndex;
        } else {
            PlaybackInfo playbackInfo = this.playbackInfo;
            return playbackInfo.timeline.getPeriodByUid(playbackInfo.periodId.periodUid,
                    this.period).windowIndex;
        }
    }

    /**
     * Targets the current timeline and window, uses Clock.DEFAULT rather than the constructor's
     * clock, and delivers on the playback thread's looper.
     */
    public PlayerMessage createMessage(PlayerMessage.Target target) {
        return new PlayerMessage(this.playbackThread, target, this.playbackInfo.timeline,
                this.getCurrentWindowIndex(), Clock.DEFAULT, this.playbackHandler.getLooper());
    }

    /**
     * False while masking, even if the snapshot's period id is an ad.
     */
    public boolean isCurrentWindowPlayingAd() {
        return !this.shouldMaskPosition() && this.playbackInfo.periodId.isAd();
    }

    /**
     * The listener list is copied now, so a listener added after this call doesn't receive this
     * event, even when runOrQueue defers delivery.
     */
    public final void invokeListeners(PlayerBase.ListenerInvocation invocation) {
        final CopyOnWriteArrayList<PlayerBase.ListenerEntry> listenerSnapshot =
                new CopyOnWriteArrayList<>(this.listeners);
        this.runOrQueue(() -> notifyListeners(listenerSnapshot, invocation));

    }

    /**
     * The head runnable is peeked, run, and only then removed, so the queue is non-empty during
     * the run and a nested call just appends. For example, if a listener inside notifier A calls
     * setPlayWhenReady, its callback B is queued and runs after A returns. Removing the head
     * before running it would let B run in the middle of A.
     */
    public final void runOrQueue(Runnable runnable) {
        boolean isRunning = !this.pendingRunnables.isEmpty();
        this.pendingRunnables.addLast(runnable);
        if (!isRunning) {
            // Only the outermost call drains the queue, so nested notifications run in order.
            while (!this.pendingRunnables.isEmpty()) {
                this.pendingRunnables.peekFirst().run();
                this.pendingRunnables.removeFirst();
            }
        }
    }

    /**
     * Masking also holds whenever the timeline is empty, even with no pending operations.
     */
    public final boolean shouldMaskPosition() {
        return this.playbackInfo.timeline.isEmpty() || this.pendingOperationCount > 0;
    }

    /**
     * Installs the new snapshot before sampling isPlaybackActive again, so isPlayingChanged
     * compares old and new. playWhenReady is captured now for the notifier's state callback.
     */
    public final void updatePlaybackInfo(
            PlaybackInfo playbackInfo,
            boolean positionDiscontinuity,
            int positionDiscontinuityReason,
            int timelineChangeReason,
            boolean seekProcessed) {
        boolean wasPlaying = this.isPlaybackActive();
        PlaybackInfo previousPlaybackInfo = this.playbackInfo;
        this.playbackInfo = playbackInfo;
        boolean isPlaying = this.isPlaybackActive();
        ExoPlayerImpl.PlayerEventNotifier notifier =
                new ExoPlayerImpl.PlayerEventNotifier(
                        playbackInfo,
                        previousPlaybackInfo,
                        this.listeners,
                        this.trackSelector,
                        positionDiscontinuity,
                        positionDiscontinuityReason,
                        timelineChangeReason,
                        seekProcessed,
                        this.playWhenReady,
                        wasPlaying != isPlaying);
        this.runOrQueue(notifier);
    }

    /**
     * Computes every change flag in its constructor from the two snapshots, so later writes to the
     * player don't alter what it reports. run then fires callbacks in a fixed order: timeline,
     * discontinuity, tracks, loading, state, isPlaying, seek processed.
     */
    public static final class PlayerEventNotifier implements Runnable {
        public final PlaybackInfo playbackInfo;
        public final CopyOnWriteArrayList<PlayerBase.ListenerEntry> listeners;
        public final TrackSelector trackSelector;
        public final boolean positionDiscontinuity;
        public final int positionDiscontinuityReason;
        public final boolean seekProcessed;
        public final boolean playbackStateChanged;
        public final int timelineChangeReason;
        public final boolean timelineChanged;
        public final boolean isLoadingChanged;
        public final boolean playWhenReady;
        public final boolean isPlayingChanged;
        public final boolean trackSelectorResultChanged;

        public PlayerEventNotifier(PlaybackInfo playbackInfo, PlaybackInfo previousPlaybackInfo,
                                   CopyOnWriteArrayList<PlayerBase.ListenerEntry> listeners, TrackSelector trackSelector,
                                   boolean positionDiscontinuity, int positionDiscontinuityReason, int timelineChangeReason,
                                   boolean seekProcessed, boolean playWhenReady, boolean isPlayingChanged) {
            this.playbackInfo = playbackInfo;
            // Its own copy of the list, taken when the notifier is built rather than when it runs.
            this.listeners = new CopyOnWriteArrayList<>(listeners);
            this.trackSelector = trackSelector;
            this.positionDiscontinuity = positionDiscontinuity;
            this.positionDiscontinuityReason = positionDiscontinuityReason;
            this.timelineChangeReason = timelineChangeReason;
            this.seekProcessed = seekProcessed;
            this.playWhenReady = playWhenReady;
            this.isPlayingChanged = isPlayingChanged;
            this.playbackStateChanged = previousPlaybackInfo.playbackState != playbackInfo.playbackState;
            // Compares references, so a new but equal timeline or manifest object still counts as
            // changed.
            this.timelineChanged = previousPlaybackInfo.timeline != playbackInfo.timeline
                    || previousPlaybackInfo.manifest != playbackInfo.manifest;
            this.isLoadingChanged = previousPlaybackInfo.isLoading != playbackInfo.isLoading;
            this.trackSelectorResultChanged = previousPlaybackInfo.trackSelectorResult != playbackInfo.trackSelectorResult;
    }

        @Override
        public void run() {
            // Reason 0 also fires the timeline callback when neither the timeline nor the manifest
            // changed.
            if (this.timelineChanged || this.timelineChangeReason == 0) {
                notifyListeners(this.listeners, listener -> {
                    listener.onTimelineChanged(this.playbackInfo.timeline, this.playbackInfo.manifest,
                            this.timelineChangeReason);
                });
            }

            if (this.positionDiscontinuity) {
                notifyListeners(this.listeners, (listener) -> {
                    listener.onPositionDiscontinuity(this.positionDiscontinuityReason);
                });
            }

            if (this.trackSelectorResultChanged) {
                TrackSelector selector = this.trackSelector;
                Object info = this.playbackInfo.trackSelectorResult.info;
                // The cast throws ClassCastException if the selector isn't a MappingTrackSelector;
                // a null selector gets past the cast and throws NullPointerException here, before
                // any track callback.
                if ((MappingTrackSelector) selector == null) {
                    throw null;
                }

                // Throws ClassCastException when info is non-null and not a MappedTrackInfo.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = (MappingTrackSelector.MappedTrackInfo) info;
                notifyListeners(this.listeners, listener -> {
                    // A new TrackSelectionArray wraps the selections for each listener call.
                    listener.onTracksChanged(this.playbackInfo.trackGroups,
                            new TrackSelectionArray(this.playbackInfo.trackSelectorResult.selections));
                });
            }

            if (this.isLoadingChanged) {
                notifyListeners(this.listeners, (listener) -> {
                    listener.onIsLoadingChanged(this.playbackInfo.isLoading);
                });
            }

            if (this.playbackStateChanged) {
                notifyListeners(this.listeners, (listener) -> {
                    // Reports the playWhenReady captured in updatePlaybackInfo, not the current
                    // field.
                    listener.onPlayerStateChanged(this.playWhenReady, this.playbackInfo.playbackState);
                });
            }

            if (this.isPlayingChanged) {
                notifyListeners(this.listeners, (listener) -> {
                    listener
                            .onIsPlayingChanged(this.playbackInfo.playbackState == Player.STATE_READY);
                });
            }

            if (this.seekProcessed) {
                // Seek processed is always the last callback of a run.
                notifyListeners(this.listeners, VideoPlayer.PlayerEventListener::onSeekProcessed);
            }

        }
    }
}
