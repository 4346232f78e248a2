package com.music.hero.free.music;

import android.os.Parcel;

import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;

/**
 * Stands in for ExoPlayer's metadata.scte35.PrivateCommand (private constructor): a private command
 * with its identifier and bytes.
 */
public final class PrivateCommand extends SpliceCommand {
    public final long ptsAdjustment;
    public final long identifier;
    public final byte[] commandBytes;

    public PrivateCommand(long identifier, byte[] commandBytes, long ptsAdjustment) {
        this.ptsAdjustment = ptsAdjustment;
        this.identifier = identifier;
        this.commandBytes = commandBytes;
    }

    /**
     * ExoPlayer's class also has a CREATOR that reads this back; this stub has none.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ptsAdjustment);
        dest.writeLong(identifier);
        dest.writeByteArray(commandBytes);
    }
}
