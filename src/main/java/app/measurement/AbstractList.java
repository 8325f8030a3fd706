package app.measurement;

import com.google.android.gms.internal.measurement.zzkl;

/** A protocol list that zzb() makes immutable for good; every mutator calls zzbP() first. */
public abstract class AbstractList extends java.util.AbstractList implements zzkl {
    private boolean mutable = true;

    public final void zzb() {
        mutable = false;
    }

    public final void zzbP() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
