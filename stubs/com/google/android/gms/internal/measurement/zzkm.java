/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** Null checks. */
public final class zzkm {
    private zzkm() {
    }

    public static Object zze(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static Object zzf(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
