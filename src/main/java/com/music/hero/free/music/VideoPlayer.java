package com.music.hero.free.music;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Read access to a player's state, plus a listener for its events.
 */
public interface VideoPlayer {

    /**
     * Invoked when the player state is changed.
     */
    interface PlayerEventListener extends Player.EventListener {

        /**
         * Receives new playback parameters; the callbacks below receive player errors and state
         * changes, for example play-when-ready, shuffle, repeat, timeline and track changes.
         */
        void onParametersChanged(PlaybackParameters playbackParameters);

        void onShuffleModeChanged(boolean shuffleModeEnabled);

        void onSeekProcessed();

        void onPositionDiscontinuity(int reason);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onLoadingChanged(boolean isLoading);

        void onRepeatModeChanged(int repeatMode);

        void onTimelineChanged(
                Timeline timeline, Object manifest, int reason);

        void onPlaybackError(
                ExoPlaybackException error);

        void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /**
         * Joins ExoPlayer's callback names to this listener's: a player error reaches
         * onPlaybackError(ExoPlaybackException), new playback parameters reach
         * onParametersChanged(PlaybackParameters), a shuffle change reaches onShuffleModeChanged.
         */
        @Override
        default void onPlayerError(ExoPlaybackException error) {
            onPlaybackError(error);
        }

        @Override
        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            onParametersChanged(playbackParameters);
        }

        @Override
        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            onShuffleModeChanged(shuffleModeEnabled);
        }
    }

    /**
     * Reading the player's state has no side effects here; these are read-only queries.
     */
    long getDuration();
    long getCurrentPosition();

    boolean isPlaying();

    int getBufferedPercentage();

    int getAudioSessionId();

    int getRepeatMode();

    Timeline getCurrentTimeline();

    int getPlaybackState();

    int getCurrentItemIndex();

    long getContentPosition();
}
