/*
 * Immutable wrapper for one int with value equality: two holders are equal only when their values
 * match and their classes are both exactly IntHolder, and the hash is the value itself.
 */
package com.music.hero.free.music;

public final class IntHolder {
    public static final IntHolder ZERO = new IntHolder(0);
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || IntHolder.class != object.getClass()) {
            return false;
        }
        return this.value == ((IntHolder) object).value;
    }
    @Override
    public int hashCode() {
        return this.value;
    }
}
