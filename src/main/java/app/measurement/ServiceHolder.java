package app.measurement;

import com.google.android.gms.internal.measurement.zzee;

/** Holds the measurement client that activity callbacks reach the service through. */
public final class ServiceHolder {
    public final zzee service;

    public ServiceHolder(zzee service) {
        this.service = service;
    }
}
