/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/**
 * A flag: its name and default, and the parse of its stored text (zza), which calls zzc and gives
 * null for text it cannot read.
 */
public abstract class zzia {
    public final zzhx factory;
    public final String name;
    public final Object defaultValue;

    public zzia(zzhx factory, String name, Object defaultValue, boolean preferGservices, Object reference) {
        this.factory = factory;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public abstract Object zza(Object stored);

    /** Reports a stored value that did not parse. */
    public void zzc() {
        android.util.Log.e("FlagReader", "Invalid value for " + name);
    }
}
