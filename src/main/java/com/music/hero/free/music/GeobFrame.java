/*
 * Represents an ID3 GEOB (general encapsulated object) frame holding a mime type, file name,
 * description and raw bytes. It is rebuilt from a Parcel in the same field order that
 * writeToParcel writes. Equality and hashing cover all four fields, treat two null strings as
 * equal and compare bytes by content.
 */
package com.music.hero.free.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

public final class GeobFrame
    extends Id3Frame {

    /**
     * Android uses this to rebuild frames from parcels via the Parcel constructor.
     */
    public static final Parcelable.Creator<GeobFrame> CREATOR =
        new Parcelable.Creator<GeobFrame>() {
            @Override
            public GeobFrame createFromParcel(Parcel parcel) {
                return new GeobFrame(parcel);
            }

            @Override
            public GeobFrame[] newArray(int size) {
                return new GeobFrame[size];
            }
        };
    public final byte[] data;
    public final String description;
    public final String filename;
    public final String mimeType;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && GeobFrame.class == obj.getClass()) {
            GeobFrame geobFrame = (GeobFrame) obj;
            // Util.areEqual treats two nulls as equal, so frames without a filename or description
            // can still match.
            return Util.areEqual(mimeType,
                                       geobFrame.mimeType) &&
                   Util.areEqual(filename,
                                       geobFrame.filename) &&
                   Util.areEqual(description,
                                       geobFrame.description) &&
                   Arrays.
                       equals(data,
                              geobFrame.data);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Null strings hash to 0, in line with the null handling in equals; the fold starts at 527
        // and multiplies by 31 at each step.
        int mimeTypeHash = mimeType != null
                           ? mimeType.hashCode()
                           : 0;
        int filenameHash = filename != null ? filename.hashCode() : 0;
        return ((((527 + mimeTypeHash) * 31 +
            filenameHash) * 31 + (description != null
                                  ? description.hashCode()
                                  : 0)) * 31 +
            Arrays.hashCode(data));
    }

    @Override
    public String toString() {
        // id is the frame id passed to the superclass, GEOB for both constructors; the data bytes
        // are left out of the text.
        return id + ": mimeType=" + mimeType + ", filename=" + filename +
            ", description=" + description;
    }

    @Override
    public void writeToParcel(Parcel parcel,
                              int flags) {
        // The order mimeType, filename, description, data must match the Parcel constructor.
        parcel.writeString(mimeType);
        parcel.writeString(filename);
        parcel.writeString(description);
        parcel.writeByteArray(data);
    }

    public GeobFrame(Parcel parcel) {
        super("GEOB");
        String readMimeType = parcel.readString();
        // mimeType is expected non-null when read, while the other strings may be null.
        Util.castNonNull(readMimeType);
        mimeType = readMimeType;
        filename = parcel.readString();
        description = parcel.readString();
        // createByteArray reads the length prefix that writeByteArray wrote and returns a new
        // array.
        data = parcel.createByteArray();
    }

    public GeobFrame(String mimeType,
                     String filename,
                     String description,
                     byte[] data) {
        super("GEOB");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        this.data = data;

    }
}
