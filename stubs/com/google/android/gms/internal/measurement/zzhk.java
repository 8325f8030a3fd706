/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** One Gservices lookup: the value stored under the key, or null. */
public final class zzhk {
    private final app.measurement.GservicesReader reader;
    private final String key;

    public zzhk(app.measurement.GservicesReader reader, String key) {
        this.reader = reader;
        this.key = key;
    }

    public Object zza() {
        try (android.database.Cursor cursor = reader.context.getContentResolver().query(zzgz.zza, null, null, new String[] {key}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(1) : null;
        }
    }
}
