/*
 * Map from zzju field descriptors to values, where every value is type-checked on the way in.
 * setField checks a plain value against the java type of its descriptor. For a repeated field it
 * copies the list and checks each element. Equality and hashing depend only on the stored entries.
 * clone rebuilds a mutable copy by passing every array entry and every overflow entry through
 * setField again.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzjd;
import com.google.android.gms.internal.measurement.zzju;
import com.google.android.gms.internal.measurement.zzkg;
import com.google.android.gms.internal.measurement.zzkm;
import com.google.android.gms.internal.measurement.zzkq;
import com.google.android.gms.internal.measurement.zzll;
import com.google.android.gms.internal.measurement.zznd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FieldSet {
    /**
     * As clone shows, entries live partly in an indexed array read through entryAt and partly in
     * the overflowEntries map.
     */
    public final SortedFieldMap fields;
    /**
     * Set only by the boolean constructor, right after makeImmutable is called on fields.
     */
    public boolean immutable;
    public static final int DEFAULT_CAPACITY = 0;

    static {
        new FieldSet(true);
    }

    public final void setField(zzju fieldDescriptor, Object value) {
        // If the descriptor's zzc() is true, the value must be a List and each element is verified
        // separately.
        if (fieldDescriptor.zzc()) {
            if (!(value instanceof List)) {
                throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
            }
            // All elements are checked on the copy before put runs, so a single bad element throws
            // and leaves fields unchanged.
            ArrayList list = new ArrayList();
            list.addAll((List) value);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Object obj = list.get(i);
                verifyType(fieldDescriptor, obj);
            }
            value = list;
        } else {
            verifyType(fieldDescriptor, value);
        }
        this.fields.put(fieldDescriptor, value);
    }



    /**
     * Throws IllegalArgumentException unless the value's class matches the java type chosen by the
     * ordinal. For example, ordinal 1 accepts only Long, so an Integer 5 is rejected.
     */
    public static final void verifyType(zzju fieldDescriptor, Object value) {
        zznd fieldType = fieldDescriptor.zzb();
        zzkm.zze(value);
        boolean isValid;
        // Cases follow the order of the field's java types.
        switch (fieldType.zza().ordinal()) {
            case 0:
                isValid = value instanceof Integer;
                break;
            case 1:
                isValid = value instanceof Long;
                break;
            case 2:
                isValid = value instanceof Float;
                break;
            case 3:
                isValid = value instanceof Double;
                break;
            case 4:
                isValid = value instanceof Boolean;
                break;
            case 5:
                isValid = value instanceof String;
                break;
            case 6:
                isValid = value instanceof zzjd || value instanceof byte[];
                break;
            case 7:
                // Both an Integer and a zzkg instance pass here.
                isValid = value instanceof Integer || value instanceof zzkg;
                break;
            case 8:
                isValid = value instanceof zzll || value instanceof zzkq;
                break;
            default:
                // Any ordinal above 8 is rejected.
                isValid = false;
                break;
        }

        if (!isValid) {
            // The message gives the field number from zza(), the expected java type and the actual
            // class of the value.
            throw new IllegalArgumentException(
                    String.format(
                            "Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n",
                            Integer.valueOf(fieldDescriptor.zza()),
                            fieldDescriptor.zzb().zza(),
                            value.getClass().getName()));
        }
    }




    @Override
    public final int hashCode() {
        // The immutable flag is ignored, so a frozen set and a mutable set with the same entries
        // are equal and hash alike.
        return this.fields.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldSet)) {
            return false;
        }
        return this.fields.equals(((FieldSet) obj).fields);
    }

    public FieldSet() {
        this.fields = new SortedFieldMap(16);
    }

    /**
     * The boolean argument is ignored; immutable starts false, so the branch always runs and the
     * result is always empty and frozen.
     */
    public FieldSet(boolean b) {
        this.fields = new SortedFieldMap(0);
        if (!this.immutable) {
            this.fields.makeImmutable();
            this.immutable = true;
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The copy starts mutable through the no-argument constructor, so it can be filled even
        // when this set is immutable.
        FieldSet fieldSet = new FieldSet();
        // Each value is verified again, and repeated values are copied into new lists instead of
        // being shared with the source.
        for (int i = 0; i < this.fields.size(); i++) {
            Map.Entry entry = this.fields.entryAt(i);
            zzju descriptor = (zzju) entry.getKey();
            Object value = entry.getValue();
            fieldSet.setField(descriptor, value);
        }
        // Entries kept outside the sorted array are copied as well.
        SortedFieldMap source = this.fields;
        for (Map.Entry entry : source.overflowEntries.isEmpty() ? EmptyIterables.ENTRIES : source.overflowEntries.entrySet()) {
            fieldSet.setField((zzju) entry.getKey(), entry.getValue());
        }
        return fieldSet;
    }
}
