package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.Extractor;

public interface PlaylistSource {
    /**
     * Supplies the playlists as an array of Extractor.
     */
    Extractor[] getPlaylists();
}
