package com.music.hero.free.music;

/**
 * Produces decoded Metadata from a metadata input buffer.
 */
public interface SegmentReaderFactory {

    Metadata createReader(MetadataInputBuffer segment);

}
