/*
 * Keys must be zzju instances, ordered by the int that zza() returns; any other key fails with a
 * ClassCastException in compare. put keeps the array sorted with a binary search, and when a
 * smaller key needs room it pushes the largest array entry into overflowEntries, so each overflow
 * key that put adds lies above every array key.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzju;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Fields by descriptor: the first capacity of them in an array sorted by field number, the rest in
 * overflowEntries. After makeImmutable every put throws.
 */
public final class SortedFieldMap extends AbstractMap {
    private final int capacity;
    private final List<Map.Entry> entries = new ArrayList<>();
    /**
     * Uses the same ordering as the array, so overflow entries iterate in ascending order.
     */
    public Map<Object, Object> overflowEntries = new TreeMap<>(SortedFieldMap::compare);
    private boolean immutable;

    public SortedFieldMap(int capacity) {
        this.capacity = capacity;
    }

    private static int compare(Object a, Object b) {
        return Integer.compare(((zzju) a).zza(), ((zzju) b).zza());
    }

    @Override
    public Object put(Object key, Object value) {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
        // Binary search for the key: a hit replaces the value in place and returns the old one; a
        // miss leaves low at the insertion point.
        int low = 0;
        int high = entries.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            int order = compare(entries.get(middle).getKey(), key);
            if (order == 0) {
                return entries.get(middle).setValue(value);
            }
            if (order < 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        // Example with capacity 2 and keys 3 and 7 in the array: putting 5 gives low 1, evicts 7
        // to the overflow and leaves 3, 5; putting 9 then gives low 2 and goes straight to the
        // overflow. With capacity 0, every key overflows.
        if (overflowEntries.containsKey(key) || low >= capacity) {
            return overflowEntries.put(key, value);
        }
        if (entries.size() >= capacity) {
            Map.Entry last = entries.remove(capacity - 1);
            overflowEntries.put(last.getKey(), last.getValue());
        }
        entries.add(low, new SimpleEntry(key, value));
        return null;
    }

    public void makeImmutable() {
        immutable = true;
    }

    public Map.Entry entryAt(int index) {
        return entries.get(index);
    }

    /** The entries held in the sorted array; overflowEntries holds the rest. */
    @Override
    public int size() {
        return entries.size();
    }

    /** Equal when all entries, array and overflow, are equal. */
    @Override
    public boolean equals(Object other) {
        return other instanceof SortedFieldMap && entrySet().equals(((SortedFieldMap) other).entrySet());
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                // Iterates over a snapshot: the array entries first, then the overflow entries.
                List all = new ArrayList(entries);
                all.addAll(overflowEntries.entrySet());
                return all.iterator();
            }

            @Override
            public int size() {
                return entries.size() + overflowEntries.size();
            }
        };
    }
}
