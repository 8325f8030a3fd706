/*
 * Flag bound to the key measurement.test.double_flag whose raw string value is parsed as a double.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzhx;
import com.google.android.gms.internal.measurement.zzia;

public final class DoubleFlag extends zzia {


    public DoubleFlag(zzhx factory, Double defaultValue) {
        super(factory, "measurement.test.double_flag", defaultValue, true, null);
    }

    @Override
    public final Object zza(Object obj) {
        try {
            return Double.parseDouble((String) obj);
        } catch (NumberFormatException e) {
            zzc();
            return null;
        }
    }
}
