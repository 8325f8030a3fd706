/* Part of the ad stand-in (com.google.android.gms.ads and its internals), which is not on this
 * machine: the types app.nativeloader names, with only the members it calls. */
package com.google.android.gms.internal.ads;

/** Takes a value. */
public interface zzcan {
    void zza(Object value);
}
