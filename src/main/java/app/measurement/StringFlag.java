/*
 * Flag whose raw value is used as it is: zza returns its input unchanged, so parsing never fails
 * here.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzhx;
import com.google.android.gms.internal.measurement.zzia;

public final class StringFlag extends zzia {
    public StringFlag(zzhx factory, String s, String defaultValue) {
        super(factory, s, defaultValue, true, null);
    }

    @Override
    public final Object zza(Object obj) {
        return obj;
    }

}
