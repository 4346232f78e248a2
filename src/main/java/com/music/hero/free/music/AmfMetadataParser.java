/*
 * Reads an AMF script payload and keeps the duration from its onMetaData entry. consume checks the
 * leading string name, then readAmfEcmaArray walks the entries. That reader, and the object and
 * strict-array readers, call readAmfData, which picks a reader by the one-byte type marker, so
 * nested values recurse through the same dispatch. durationUs is the only state and stays
 * C.TIME_UNSET until a positive duration is read.
 */
package com.music.hero.free.music;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Parses script data payloads containing AMF entities and reads the duration from onMetaData.
 * <p>
 * Supports the following types: Number, Boolean, String, Object, ECMA Array, Strict Array, and Date.
 */
public final class AmfMetadataParser extends BaseTagPayloadReader {

    /**
     * Values of the one-byte marker that precedes each AMF value.
     */
    private static final int AMF_TYPE_NUMBER = 0;
    private static final int AMF_TYPE_BOOLEAN = 1;
    private static final int AMF_TYPE_STRING = 2;
    private static final int AMF_TYPE_OBJECT = 3;
    private static final int AMF_TYPE_ECMA_ARRAY = 8;
    private static final int AMF_TYPE_END_MARKER = 9;
    private static final int AMF_TYPE_STRICT_ARRAY = 10;
    private static final int AMF_TYPE_DATE = 11;

    /**
     * Unlisted codes, including the end marker 9, give null and read nothing more; the container
     * readers drop null values.
     */
    public static Object readAmfData(ParsableByteArray data, int type) {
        switch (type) {
            case AMF_TYPE_NUMBER:
                return readAmfDouble(data);
            case AMF_TYPE_BOOLEAN:
                return readAmfBoolean(data);
            case AMF_TYPE_STRING:
                return readAmfString(data);
            case AMF_TYPE_OBJECT:
                return readAmfObject(data);
            case AMF_TYPE_ECMA_ARRAY:
                return readAmfEcmaArray(data);
            case AMF_TYPE_STRICT_ARRAY:
                return readAmfStrictArray(data);
            case AMF_TYPE_DATE:
                return readAmfDate(data);
            default:
                return null;
        }
    }

    /**
     * Any byte other than 1 reads as false.
     */
    private static Boolean readAmfBoolean(ParsableByteArray data) {
        return data.readUnsignedByte() == 1;
    }

    /**
     * Eight bytes taken as the raw bits of an IEEE 754 double.
     */
    private static Double readAmfDouble(ParsableByteArray data) {
        return Double.longBitsToDouble(data.readLong());
    }

    /**
     * A four-byte entry count, then that many pairs of key and typed value; null values are read
     * but not stored.
     */
    public static HashMap<String, Object> readAmfEcmaArray(ParsableByteArray data) {
        int count = data.readUnsignedIntToInt();
        HashMap<String, Object> array = new HashMap<>(initialCapacity(data, count));
        for (int i = 0; i < count; i++) {
            String key = readAmfString(data);
            Object value = readAmfData(data, data.readUnsignedByte());
            if (value != null) {
                array.put(key, value);
            }
        }
        return array;
    }

    /**
     * There is no count here: pairs are read until the type byte is the end marker, and the key
     * read together with that marker is discarded.
     */
    private static HashMap<String, Object> readAmfObject(ParsableByteArray data) {
        HashMap<String, Object> object = new HashMap<>();
        while (true) {
            String key = readAmfString(data);
            int type = data.readUnsignedByte();
            if (type == AMF_TYPE_END_MARKER) {
                break;
            }
            Object value = readAmfData(data, type);
            if (value != null) {
                object.put(key, value);
            }
        }
        return object;
    }

    private static ArrayList<Object> readAmfStrictArray(ParsableByteArray data) {
        int count = data.readUnsignedIntToInt();
        ArrayList<Object> array = new ArrayList<>(initialCapacity(data, count));
        for (int i = 0; i < count; i++) {
            Object value = readAmfData(data, data.readUnsignedByte());
            if (value != null) {
                array.add(value);
            }
        }
        return array;
    }

    /**
     * Caps the capacity at the bytes left in the array, so a declared count of 1,000,000 with 40
     * bytes left reserves 40 slots.
     */
    private static int initialCapacity(ParsableByteArray data, int count) {
        return Math.max(0, Math.min(count, data.getData().length - data.getPosition()));
    }

    /**
     * A two-byte length, then that many bytes decoded with the platform default charset; for 00 0A
     * plus ten bytes, the position advances 12.
     */
    public static String readAmfString(ParsableByteArray data) {
        int size = data.readUnsignedShort();
        int position = data.getPosition();
        data.skipBytes(size);
        return new String(data.getData(), position, size);
    }

    /**
     * Epoch milliseconds stored as a double and truncated by the cast, followed by a two-byte zone
     * offset that is skipped.
     */
    private static Date readAmfDate(ParsableByteArray data) {
        Date date = new Date((long) readAmfDouble(data).doubleValue());
        data.skipBytes(2); // Skip the time zone offset
        return date;
    }

    // Unset duration.
    public long durationUs = C.TIME_UNSET;

    /**
     * Output goes to a DummyTrackOutput; only durationUs is of use.
     */
    public AmfMetadataParser() {
        super(new DummyTrackOutput());
    }

    @Override
    public boolean parseHeader(ParsableByteArray data) {
        return true;
    }

    @Override
    public boolean consume(ParsableByteArray data, long timeUs) throws StreamDataException {
        // The payload must open with a string-typed name, otherwise it is rejected.
        if (data.readUnsignedByte() != AMF_TYPE_STRING) {
            throw new StreamDataException();
        }
        if (!"onMetaData".equals(readAmfString(data))
                || data.readUnsignedByte() != AMF_TYPE_ECMA_ARRAY) {
            // We need an onMetaData packet.
            return false;
        }
        HashMap<String, Object> metadata = readAmfEcmaArray(data);
        if (metadata.containsKey("duration")) {
            double durationSeconds = (Double) metadata.get("duration");
            if (durationSeconds > 0.0) {
                // Seconds to microseconds: 12.5 becomes 12,500,000. Non-positive values leave
                // durationUs as it was.
                durationUs = (long) (durationSeconds * C.MICROS_PER_SECOND);
            }
        }
        return false;
    }

}
