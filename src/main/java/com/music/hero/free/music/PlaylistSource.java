package com.music.hero.free.music;

public interface PlaylistSource {
    /**
     * Supplies the playlists as an array of ContentExtractor.
     */
    ContentExtractor[] getPlaylists();
}
