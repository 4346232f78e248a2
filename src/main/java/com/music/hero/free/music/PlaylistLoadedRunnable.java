/*
 * A subclass with only a constructor, so running it does exactly what PlaylistLoadRunnable does
 * for the given playlist view.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.view.PlaylistItemRecyclerView;

/**
 * Posted by PlaylistResponseCallback once a playlist page has been parsed; puts the page into the
 * list exactly as PlaylistLoadRunnable does.
 */
public class PlaylistLoadedRunnable extends PlaylistLoadRunnable {

    public PlaylistLoadedRunnable(PlaylistItemRecyclerView playlistView) {
        super(playlistView);
    }
}
