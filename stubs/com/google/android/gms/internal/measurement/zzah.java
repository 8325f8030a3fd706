/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** A script number. */
public final class zzah implements zzap {
    private final Double value;

    public zzah(Double value) {
        this.value = value;
    }

    public String zzi() {
        return value == Math.floor(value) && !value.isInfinite() ? String.valueOf(value.longValue()) : value.toString();
    }

    public Double zzh() {
        return value;
    }
}
