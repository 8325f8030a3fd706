/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** Script argument helpers. */
public final class zzh {
    private zzh() {
    }

    /** Fails unless the function got at least count arguments. */
    public static void zzi(String function, int count, java.util.List arguments) {
        if (arguments.size() < count) {
            throw new IllegalArgumentException(function + " requires at least " + count + " parameters; found " + arguments.size());
        }
    }

    /** A number as an int: NaN and infinities give 0, fractions are cut. */
    public static int zzb(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) ? 0 : (int) value;
    }
}
