/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** Receives a bundle from the measurement service; null when the call was cancelled. */
public interface zzbz {
    void zzd(android.os.Bundle bundle);
}
