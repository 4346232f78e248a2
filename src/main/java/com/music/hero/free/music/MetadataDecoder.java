/*
 * Declares a single decode step that turns an ExoPlayer metadata input buffer into a Metadata
 * object.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

/**
 * Produces decoded Metadata from a metadata input buffer.
 */
public interface MetadataDecoder {

    Metadata decode(MetadataInputBuffer inputBuffer);

}
