/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** The Gservices settings provider and the patterns of its true and false values. */
public final class zzgz {
    public static final android.net.Uri zza = android.net.Uri.parse("content://com.google.android.gsf.gservices");
    public static final java.util.regex.Pattern zzc = java.util.regex.Pattern.compile("^(1|true|t|on|yes|y)$", java.util.regex.Pattern.CASE_INSENSITIVE);
    public static final java.util.regex.Pattern zzd = java.util.regex.Pattern.compile("^(0|false|f|off|no|n)$", java.util.regex.Pattern.CASE_INSENSITIVE);

    private zzgz() {
    }
}
