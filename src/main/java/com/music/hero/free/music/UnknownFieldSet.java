package com.music.hero.free.music;

import java.util.Arrays;

/**
 * A growable set of field tag numbers and their boxed values.
 */
public final class UnknownFieldSet {
    /**
     * This shared empty instance is immutable, so add on it always throws.
     */
    public static final UnknownFieldSet DEFAULT_INSTANCE =
            new UnknownFieldSet(0, new int[0], new Object[0], false /* isMutable */);

    /** Create a new, empty, mutable {@code UnknownFieldSet}. */
    public static UnknownFieldSet newMutableInstance() {
        return new UnknownFieldSet(0, new int[8], new Object[8], true /* isMutable */);
    }


    /**
     * Number of elements in the unknown field set.
     */
    public int count;

    /**
     * The elements' tag numbers.
     * Such that field (i.e. element i) has tag = tags[i]
     */
    public int[] tags;

    /**
     * The elements' boxed contents.
     * Such that field (i.e. element i) has value = values[i]
     */
    public Object[] values;

    /**
     * True indicates that elements may be added to this object.
     */
    public boolean mutable;

    public int memoizedHashCode = -1;

    /** Constructs an empty, mutable {@code UnknownFieldSet}. */
    public UnknownFieldSet() {
        this(0, new int[8], new Object[8], true /* isMutable */);
    }

    /**
     * The arrays are used directly. count must not exceed tags.length, and values must be at least
     * as long as tags.
     */
    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean isMutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        mutable = isMutable;
    }

    public void add(int fieldNumber, Object value) {
        // A frozen set rejects every add.
        if (!mutable) {
            throw new UnsupportedOperationException();
        }

        if (count == tags.length) {
            // Below 4 entries the arrays grow by 8, otherwise by half. For example, 8 grows to 12,
            // then 18, then 27.
            int increment = count < 4 ? 8 : count >> 1;
            int newSize = count + increment;
            tags = Arrays.copyOf(tags, newSize);
            values = Arrays.copyOf(values, newSize);
        }
        tags[count] = fieldNumber;
        values[count] = value;
        count++;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof UnknownFieldSet)) {
            return false;
        }

        UnknownFieldSet other = (UnknownFieldSet) obj;
        if (count != other.count) {
            return false;
        }

        int[] tags = this.tags;
        int[] othertags = other.tags;
        // Only the first count entries are compared, so spare capacity is ignored. The same fields
        // in a different order are not equal.
        for (int i = 0; i < count; i++) {
            if (tags[i] != othertags[i]) {
                return false;
            }
        }

        Object[] objects = this.values;
        Object[] otherobjects = other.values;
        for (int i = 0; i < count; i++) {
            // Values must be non-null, because equals and hashCode call methods on them.
            if (!objects[i].equals(otherobjects[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int tagsHash = 17;
        int[] tags = this.tags;
        for (int i = 0; i < count; i++) {
            tagsHash = 31 * tagsHash + tags[i];
        }

        int objectsHash = 17;
        Object[] objects = this.values;
        for (int i = 0; i < count; i++) {
            objectsHash = 31 * objectsHash + objects[i].hashCode();
        }

        // Like equals, this uses only the first count entries, so equal sets hash equally.
        return ((527 + count) * 31 + tagsHash) * 31 + objectsHash;
    }

}
