/*
 * Flag whose raw string value is parsed with Long.parseLong.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzhx;
import com.google.android.gms.internal.measurement.zzia;

public final class LongFlag extends zzia {

    public LongFlag(zzhx factory, String s, Long defaultValue) {
        super(factory, s, defaultValue, true, null);
    }

    @Override
    public final Object zza(Object o) {
        try {
            return Long.parseLong((String) o);
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "12abc", calls zzc() and falls through to return
            // null.
            zzc();
        }
        return null;
    }
}
