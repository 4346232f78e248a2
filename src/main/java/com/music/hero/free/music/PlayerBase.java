/*
 * Abstract base that works out duration, buffered percentage, active playback and item index from
 * a few abstract getters, and shares one Timeline.Window for these lookups. ListenerEntry and
 * ListenerInvocation let a subclass keep its listeners in a collection and notify them all through
 * one callback object.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

/**
 * Base of ExoPlayerImpl, in the role of ExoPlayer's BasePlayer: the reusable window, the listener
 * holder and invocation types, and the getters of VideoPlayer that follow from the others.
 */
public abstract class PlayerBase implements VideoPlayer {

    /**
     * Reused by getDuration instead of allocating a window per call; it is shared mutable state,
     * so these getters expect a single calling thread.
     */
    public final Timeline.Window window = new Timeline.Window();

    /** Holds one listener in the player's listener list. */
    public static final class ListenerEntry {
        public final VideoPlayer.PlayerEventListener listener;

        public ListenerEntry(VideoPlayer.PlayerEventListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            // Equality and hash follow the wrapped listener, so the same listener wrapped twice
            // counts as one entry, for example when an entry is removed from a list.
            return other instanceof ListenerEntry && listener.equals(((ListenerEntry) other).listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }

    /** One notification, run for each listener. */
    public interface ListenerInvocation {
        void invoke(VideoPlayer.PlayerEventListener listener);
    }

    public abstract long getBufferedPosition();

    public abstract int getCurrentAdGroupIndex();

    public abstract int getCurrentAdIndexInAdGroup();

    public abstract int getCurrentWindowIndex();

    /** Ready and asked to play. */
    public boolean isPlaybackActive() {
        return getPlaybackState() == Player.STATE_READY && isPlaying();
    }

    @Override
    public int getCurrentItemIndex() {
        return getCurrentWindowIndex();
    }

    @Override
    public long getDuration() {
        Timeline timeline = getCurrentTimeline();
        // C.TIME_UNSET for an empty timeline; otherwise the current window's duration, which can
        // itself be C.TIME_UNSET.
        return timeline.isEmpty() ? C.TIME_UNSET : timeline.getWindow(getCurrentWindowIndex(), window).getDurationMs();
    }

    @Override
    public int getBufferedPercentage() {
        long position = getBufferedPosition();
        long duration = getDuration();
        // An unknown position or duration gives 0, and a zero duration gives 100 so that nothing
        // is divided by zero; otherwise the ratio is clamped to 0 through 100. Example: 30000 ms
        // buffered of 120000 ms gives 30000 * 100 / 120000 = 25.
        return position == C.TIME_UNSET || duration == C.TIME_UNSET ? 0
                : duration == 0 ? 100 : (int) Math.max(0, Math.min(100, position * 100 / duration));
    }

    /** No audio renderer of its own, so no session id. */
    @Override
    public int getAudioSessionId() {
        return C.AUDIO_SESSION_ID_UNSET;
    }
}
