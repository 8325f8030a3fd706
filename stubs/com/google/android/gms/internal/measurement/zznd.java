/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** A field's type; zza() gives its java type, in the order app.measurement.FieldSet switches on. */
public enum zznd {
    INT, LONG, FLOAT, DOUBLE, BOOLEAN, STRING, BYTE_STRING, ENUM, MESSAGE;

    public zznd zza() {
        return this;
    }
}
