/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** The script logger: keeps each line it is given and writes it to the log. */
public class zzt {
    public final java.util.List<String> lines = new java.util.ArrayList<>();

    public static zzt zzb(zzt logger) {
        return logger;
    }

    public void zza(int level, String message, java.util.List arguments, boolean debug, boolean verbose) {
        String line = level + " " + message + (arguments.isEmpty() ? "" : " " + arguments);
        lines.add(line);
        android.util.Log.i("Measurement", line);
    }
}
