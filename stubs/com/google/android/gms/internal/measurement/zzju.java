/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** A field descriptor: its number, its type and whether it is repeated. */
public interface zzju {
    int zza();

    zznd zzb();

    boolean zzc();
}
