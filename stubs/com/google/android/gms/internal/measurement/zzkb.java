/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** A lite message that carries extension fields in zza. */
public abstract class zzkb extends zzke {
    public app.measurement.FieldSet zza = new app.measurement.FieldSet();
}
