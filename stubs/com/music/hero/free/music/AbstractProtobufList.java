package com.music.hero.free.music;

import com.google.protobuf.Internal;

import java.util.AbstractList;
import java.util.Collection;

/**
 * Stands in for protobuf's package-private com.google.protobuf.AbstractProtobufList: a list that
 * starts mutable and can be frozen with makeImmutable, after which every mutator that calls
 * ensureIsMutable throws.
 */
public abstract class AbstractProtobufList<E> extends AbstractList<E> implements Internal.ProtobufList<E> {
    private boolean isMutable = true;

    /**
     * Only addAll checks here; protobuf's class also guards add, clear, remove, removeAll and
     * retainAll.
     */
    @Override
    public boolean addAll(Collection<? extends E> c) {
        ensureIsMutable();
        return super.addAll(c);
    }

    @Override
    public boolean isModifiable() {
        return isMutable;
    }

    @Override
    public final void makeImmutable() {
        isMutable = false;
    }

    protected void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
