package com.music.hero.free.music;

import android.os.Parcel;

/**
 * Stands in for ExoPlayer's metadata.scte35.SpliceNullCommand: splice_null, a command with no
 * content.
 */
public final class SpliceNullCommand extends SpliceCommand {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
