package com.music.hero.free.music;

/**
 * Read access to a player's state, plus a listener for its events.
 */
public interface VideoPlayer {

    /**
     * Invoked when the player state is changed.
     */
    interface PlayerEventListener {

        /**
         * Receives player errors and state changes, for example play-when-ready, shuffle, repeat,
         * timeline and track changes.
         */
        void onPlayerError(PlaybackError error);

        void onShuffleModeChanged(boolean shuffleModeEnabled);

        void onSeekProcessed();

        void onPositionDiscontinuity(int reason);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onLoadingChanged(boolean isLoading);

        void onRepeatModeChanged(int repeatMode);

        void onTimelineChanged(
                Timeline timeline, Object manifest, int reason);

        void onPlaybackParametersChanged(
                PlaybackException playbackParameters);

        void onTracksChanged(
                TrackGroupArray trackGroups, TrackInfoListener trackSelections);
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
