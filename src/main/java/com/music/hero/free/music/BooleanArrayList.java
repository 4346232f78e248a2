/*
 * Stores booleans in a primitive array, values, whose first size slots are the list and whose
 * remaining slots are spare capacity. Each mutator first calls the inherited ensureIsMutable, then
 * shifts or grows the array. Removals, bulk adds and indexed inserts increment modCount. The
 * shared EMPTY_LIST is frozen once by the static block.
 */
package com.music.hero.free.music;

import com.google.protobuf.Internal;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * An implementation of {@link Internal.BooleanList} backed by a growable {@code boolean} array.
 */
public final class BooleanArrayList extends AbstractProtobufList<Boolean> implements Internal.BooleanList, RandomAccess, PrimitiveNonBoxingCollection {

  /**
   * Shared zero-length instance. makeImmutable in the static block below freezes it before any
   * caller can reach it.
   */
  public static final BooleanArrayList EMPTY_LIST = new BooleanArrayList(new boolean[0], 0);

  static {
    EMPTY_LIST.makeImmutable();
  }

  /**
   * The backing store for the list.
   */
  public boolean[] values;

  /**
   * The current size of the list.
   */
  public int size;

  public BooleanArrayList() {
    // Starts with capacity 10, so the first ten addBoolean calls write in place.
    this(new boolean[10], 0);
  }

  /**
   * Wraps the given array without copying. size must not exceed other.length.
   */
  public BooleanArrayList(boolean[] other, int size) {
    values = other;
    this.size = size;
  }

  @Override
  public void removeRange(int fromIndex, int toIndex) {
    ensureIsMutable();

    // Only the order is checked here. A negative fromIndex or a toIndex above size fails inside
    // System.arraycopy. For example, size 5 with range [1,3) copies slots 3..4 to 1..2, and size
    // becomes 3.
    if (toIndex < fromIndex) {
      throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    System.arraycopy(values, toIndex, values, fromIndex, size - toIndex);
    size -= (toIndex - fromIndex);
    modCount++;
  }

  @Override
  public boolean addAll(Collection<? extends Boolean> collection) {
    ensureIsMutable();

    Objects.requireNonNull(collection);

    // Other collection types go through the superclass's generic element-by-element path.
    if (!(collection instanceof BooleanArrayList)) {
      return super.addAll(collection);
    }

    BooleanArrayList list = (BooleanArrayList) collection;
    // Adding an empty list changes nothing and reports false.
    if (list.size == 0) {
      return false;
    }

    // Headroom left before size + list.size would wrap past Integer.MAX_VALUE.
    int overflow = Integer.MAX_VALUE - size;
    if (overflow < list.size) {
      // We can't actually represent a list this large.
      throw new OutOfMemoryError();
    }

    int newSize = size + list.size;
    // Grows to exactly newSize with no spare room, so the next addBoolean reallocates.
    if (newSize > values.length) {
      values = Arrays.copyOf(values, newSize);
    }

    System.arraycopy(list.values, 0, values, size, list.size);
    size = newSize;
    modCount++;
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Only the first size slots are compared. Spare capacity never affects equality.
    if (!(o instanceof BooleanArrayList)) {
      return super.equals(o);
    }

    BooleanArrayList other = (BooleanArrayList) o;
    if (size != other.size) {
      return false;
    }

    final boolean[] arr = other.values;
    for (int i = 0; i < size; i++) {
      if (values[i] != arr[i]) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Only live elements contribute, so lists that are equal above hash the same.
    int result = 1;
    for (int i = 0; i < size; i++) {
      result = (31 * result) + Internal.hashBoolean(values[i]);
    }
    return result;
  }

  @Override
  public Internal.BooleanList mutableCopyWithCapacity(int capacity) {
    // The capacity must hold every current element; the copy keeps size and has an array of length
    // capacity.
    if (capacity < size) {
      throw new IllegalArgumentException();
    }

    // Arrays.copyOf pads the extra slots with false.
    return new BooleanArrayList(Arrays.copyOf(values, capacity), size);
  }

  @Override
  public boolean remove(Object o) {
    ensureIsMutable();
    for (int i = 0; i < size; i++) {
      // A null o throws NullPointerException. A non-Boolean o never matches. Only the first match
      // is removed.
      if (o.equals(values[i])) {
        System.arraycopy(values, i + 1, values, i, size - i - 1);
        size--;
        modCount++;
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean getBoolean(int index) {
    ensureIndexInRange(index);
    return values[index];
  }

  @Override
  public boolean setBoolean(int index, boolean element) {
    ensureIsMutable();
    ensureIndexInRange(index);
    // Size is unchanged, so modCount is not incremented.
    boolean previousValue = values[index];
    values[index] = element;
    return previousValue;
  }

  @Override
  public void addBoolean(boolean value) {
    ensureIsMutable();

    // The new length is 1.5x plus 1. Size 10 grows to 16. The +1 lets a zero-length array grow to
    // 1.
    if (size == values.length) {
      // Resize to 1.5x the size
      int length = ((size * 3) / 2) + 1;
      boolean[] result = new boolean[length];

      System.arraycopy(values, 0, result, 0, size);
      values = result;
    }

    values[size++] = value;
  }

  @Override
  public boolean add(Boolean o) {
    // Unboxing throws NullPointerException for null.
    addBoolean(o);
    return true;
  }

  @Override
  public void add(int index, Boolean o) {
    // Unboxing happens before the mutability check, so a null o throws NullPointerException even
    // on a frozen list. index == size appends.
    boolean value = o;
    ensureIsMutable();
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    // With spare room, the tail shifts right in place. Otherwise the two copies below move each
    // element once into the larger array, leaving a gap at index.
    if (size < values.length) {
      // Shift everything over to make room
      System.arraycopy(values, index, values, index + 1, size - index);
    } else {
      // Resize to 1.5x the size
      int length = ((size * 3) / 2) + 1;
      boolean[] result = new boolean[length];

      // Copy the first part directly
      System.arraycopy(values, 0, result, 0, index);

      // Copy the rest shifted over by one to make room
      System.arraycopy(values, index, result, index + 1, size - index);
      values = result;
    }

    values[index] = value;
    size++;
    modCount++;
  }

  @Override
  public Boolean set(int index, Boolean o) {
    boolean value = o;
    ensureIsMutable();
    ensureIndexInRange(index);
    boolean toReturn = values[index];
    values[index] = value;
    return toReturn;
  }

  @Override
  public Boolean remove(int index) {
    ensureIsMutable();
    ensureIndexInRange(index);
    boolean value = values[index];
    // Removing the last element needs no shift.
    if (index < size - 1) {
      System.arraycopy(values, index + 1, values, index, size - index - 1);
    }
    size--;
    modCount++;
    return value;
  }

  @Override
  public int size() {
    return size;
  }

  /**
   * Valid indexes are 0..size-1. Spare-capacity slots are rejected.
   */
  public final void ensureIndexInRange(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
  }

  public final String outOfBoundsMessage(int index) {
    // For example, "Index:5, Size:3".
    return "Index:" + index + ", Size:" + size;
  }

  @Override
  public Boolean get(int index) {
    ensureIndexInRange(index);
    return values[index];
  }
}
