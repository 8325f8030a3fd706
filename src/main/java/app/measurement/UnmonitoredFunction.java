/*
 * Runtime function named "unmonitored" that ignores its scope and arguments and returns the
 * function object itself on every call.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzg;

import java.util.List;

public final class UnmonitoredFunction extends zzai {

    public UnmonitoredFunction() {
        super("unmonitored");
    }



    @Override
    public final zzap zza(zzg scope,
            List list) {

        UnmonitoredFunction unmonitoredFunction = this;
        return unmonitoredFunction;

    }

}
