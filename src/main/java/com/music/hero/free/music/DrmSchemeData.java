/*
 * A parcelable metadata entry carrying a scheme type string, a byte array and two ints named index
 * and size. Equality and hashing cover all four fields, with the array compared by content.
 * writeToParcel and the Parcel constructor must keep the same field order for round trips to work.
 */
package com.music.hero.free.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

public final class DrmSchemeData
    implements Metadata.Entry {

    /**
     * Rebuilds entries from parcels through the Parcel constructor.
     */
    public static final Parcelable.Creator<DrmSchemeData> CREATOR =
        new Parcelable.Creator<DrmSchemeData>() {
            @Override
            public DrmSchemeData createFromParcel(Parcel parcel) {
                return new DrmSchemeData(parcel);
            }

            @Override
            public DrmSchemeData[] newArray(int size) {
                return new DrmSchemeData[size];
            }
        };
    public final byte[] data;
    public final int index;
    public final String schemeType;
    public final int size;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && DrmSchemeData.class == obj.getClass()) {
            DrmSchemeData drmSchemeData = (DrmSchemeData) obj;
            // schemeType is dereferenced, so it must not be null; the arrays are compared by
            // content, not identity.
            return schemeType.equals(drmSchemeData.schemeType) &&
                   Arrays.equals(data,
                                 drmSchemeData.data) &&
                   index == drmSchemeData.index &&
                   size == drmSchemeData.size;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold starting from 527 (17 × 31) over the same fields equals uses, so
        // equal entries hash alike.
        return (((schemeType.hashCode() + 527) * 31 + Arrays.hashCode(data)) * 31 +
            index) * 31 +
            size;
    }

    @Override
    public String toString() {

        // Only the scheme type is printed; data, index and size are left out.
        StringBuilder builder = new StringBuilder("");
        builder.append(schemeType);
        return builder.toString();
    }

    @Override
    public Format getWrappedMetadataFormat() {
        // Defers to the interface default, so no wrapped metadata format is supplied here.
        return Metadata.Entry.super.getWrappedMetadataFormat();
    }

    @Override
    public byte[] getWrappedMetadataBytes() {
        // Defers to the interface default, so no wrapped metadata bytes are supplied here.
        return Metadata.Entry.super.getWrappedMetadataBytes();
    }

    @Override
    public void writeToParcel(Parcel parcel,
                              int flags) {
        parcel.writeString(schemeType);
        // The length is written ahead of writeByteArray so the reader can size the array before
        // filling it.
        parcel.writeInt(data.length);
        parcel.writeByteArray(data);
        parcel.writeInt(index);
        parcel.writeInt(size);
    }

    public DrmSchemeData(Parcel parcel) {
        super();
        String readType = parcel.readString();
        Util.castNonNull(readType);
        schemeType = readType;
        // The array is sized from the explicit length, and readByteArray then fills it and expects
        // a matching stored length.
        data = new byte[parcel.readInt()];
        parcel.readByteArray(data);
        index = parcel.readInt();
        size = parcel.readInt();
    }

    public DrmSchemeData(String schemeType,
                         byte[] data,
                         int index,
                         int size) {
        super();
        this.schemeType = schemeType;
        this.data = data;
        this.index = index;
        this.size = size;
    }
}
