/*
 * Growable list of Objects held in an array plus a separate size count. Every mutator calls zzbP()
 * before changing anything. get, remove and set check the index against size, and each change
 * increments modCount. zzd returns a copy with a larger capacity. The shared EMPTY_LIST has zzb()
 * applied once when the class loads.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzkl;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList
    extends AbstractList
    implements RandomAccess {

  public static final ObjectArrayList EMPTY_LIST = new ObjectArrayList(new Object[0], 0);

  static {
    EMPTY_LIST.zzb();
  }

  public Object[] elements;
  /**
   * Count of live elements; slots from size up to elements.length minus 1 are spare capacity.
   */
  public int size;



      public ObjectArrayList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
      }


  @Override
  public final void add(int index, Object element) {
    zzbP();
    // An index equal to size is allowed and means append.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(sizeMessage(index));
    }

    // When no slot is free the array grows to size*3/2+1: 4 becomes 7, and 0 becomes 1, so even a
    // zero-length array gains room.
    if (size < elements.length) {
      // Shift everything over to make room
      System.arraycopy(elements, index, elements, index + 1, size - index);
    } else {
      // Resize to 1.5x the size
      Object[] newArray = new Object[((size * 3) / 2) + 1];

      // Copy over elements before index
      System.arraycopy(elements, 0, newArray, 0, index);

      // Copy over elements after index
      System.arraycopy(elements, index, newArray, index + 1, size - index);
      elements = newArray;
    }

    // Both branches have already left index free, so the element is written straight in.
    elements[index] = element;
    size++;
    modCount++;
  }

  @Override
  public final Object get(int index) {
    checkIndex(index);
    return elements[index];
  }

  @Override
  public final boolean add(Object e) {
    add(size, e);
    return true;
  }

  @Override
  public final Object remove(int index) {
    zzbP();
    checkIndex(index);
    Object value = elements[index];

    // Removing the last element needs no shift, only the size decrement.
    if (index < size - 1) {
      System.arraycopy(elements, index + 1, elements, index, size - index - 1);
    }

    size--;
    modCount++;
    return value;
  }

  @Override
  public final Object set(int index, Object element) {
    zzbP();
    checkIndex(index);
    Object[] arr = this.elements;
    Object toReturn = arr[index];
    arr[index] = element;
    // modCount rises here even though size does not change.
    modCount++;
    return toReturn;
  }

  public final void checkIndex(int index) {
    // Valid indexes run from 0 to size minus 1; add uses its own check, which also allows size.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(sizeMessage(index));
    }
  }

  public final String sizeMessage(int index) {
    return "Index:" + index + ", Size:" + size;
  }

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final zzkl zzd(int newSize) {
    // newSize is the new capacity, not the new length: copying a list of 3 with 10 keeps 3
    // elements and 7 null slots.
    if (newSize < size) {
      // Can't shrink and drop elements.
      throw new IllegalArgumentException();
    }

    return new ObjectArrayList(Arrays.copyOf(elements, newSize), size);
  }
}
