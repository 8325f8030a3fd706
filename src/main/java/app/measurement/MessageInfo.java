package app.measurement;

import com.google.android.gms.internal.measurement.zzll;

/** How a message class is laid out: its default instance, whether it is read by reflection, its syntax. */
public interface MessageInfo {
    zzll zza();

    boolean zzb();

    int zzc();
}
