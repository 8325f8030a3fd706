/*
 * Boolean flag whose raw value is parsed by zza: text matching zzgz.zzc gives TRUE, and text
 * matching zzgz.zzd gives FALSE.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzgz;
import com.google.android.gms.internal.measurement.zzhx;
import com.google.android.gms.internal.measurement.zzia;

public final class BooleanFlag extends zzia {

    public BooleanFlag(zzhx factory, String s, Boolean defaultValue) {
        super(factory, s, defaultValue, true, null);
    }

    @Override
    public final Object zza(Object o) {
        if (zzgz.zzc.matcher((CharSequence) o).matches()) {
            return Boolean.TRUE;
        } else if (zzgz.zzd.matcher((CharSequence) o).matches()) {
            return Boolean.FALSE;
        }
        // Neither pattern matched, so zzc() is called and null is returned instead of a Boolean.
        zzc();
        return null;
    }
}
