/* Part of the ad stand-in (com.google.android.gms.ads and its internals), which is not on this
 * machine: the types app.nativeloader names, with only the members it calls. */
package com.google.android.gms.internal.ads;

/** Makes a value. */
public interface zzgps extends zzgpp {
}
