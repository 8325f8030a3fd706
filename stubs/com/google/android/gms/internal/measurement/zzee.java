/* Stand-in for a Google measurement internal that app.measurement calls under this name: no served
 * artifact matches these calls, so this small replacement holds only the members called. */
package com.google.android.gms.internal.measurement;

/** The measurement client: zze gives its service (null before it is bound). */
public class zzee {
    private final Service service;

    public zzee(Service service) {
        this.service = service;
    }

    public static Service zze(zzee client) {
        return client.service;
    }

    /** The calls the app makes on the measurement service. */
    public interface Service {
        void performAction(android.os.Bundle bundle, zzbz callback, long timestamp) throws android.os.RemoteException;

        void onActivitySaveInstanceState(com.google.android.gms.dynamic.IObjectWrapper activity, zzbz callback, long timestamp) throws android.os.RemoteException;

        void setDataCollectionEnabled(boolean enabled) throws android.os.RemoteException;

        void getTestFlag(zzbz callback, int type) throws android.os.RemoteException;

        void logHealthData(int level, String tag, com.google.android.gms.dynamic.IObjectWrapper first, com.google.android.gms.dynamic.IObjectWrapper second, com.google.android.gms.dynamic.IObjectWrapper third) throws android.os.RemoteException;

        void getMaxUserProperties(String origin, zzbz callback) throws android.os.RemoteException;
    }
}
