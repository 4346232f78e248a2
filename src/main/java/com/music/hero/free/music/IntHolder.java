package com.music.hero.free.music;

public final class IntHolder {
    public static final IntHolder ZERO = new IntHolder(0);
    public final int value;

    public IntHolder(int i) {
        this.value = i;
    }
    /**
     * Equal only to another object of exactly this class with the same value. hashCode returns the
     * value itself to match.
     */
    @Override
    public boolean equals(Object object) {
        boolean z = true;
        if (this == object) {
            return true;
        }
        if (object == null || IntHolder.class != object.getClass()) {
            return false;
        }
        if (this.value != ((IntHolder) object).value) {
            z = false;
        }
        return z;
    }
    @Override
    public int hashCode() {
        return this.value;
    }
}
