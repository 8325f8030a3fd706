/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** A named script function. */
public abstract class zzai implements zzap {
    public final String name;

    public zzai(String name) {
        this.name = name;
    }

    public abstract zzap zza(zzg scope, java.util.List arguments);

    public String zzi() {
        return "function " + name;
    }

    public Double zzh() {
        return Double.NaN;
    }
}
