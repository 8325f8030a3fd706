/*
 * Task that, when run, passes the enabled value fixed at construction to setDataCollectionEnabled
 * on the object returned by zzee.zze.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzee;

public final class DataCollectionTask extends BaseTask {
    public final boolean enabled;
    public final zzee service;

    public DataCollectionTask(zzee client, boolean flag) {
        super(client, true);
        service = client;
        enabled = flag;
    }

    @Override
    public final void run() throws RemoteException {
        // checkNotNull throws NullPointerException if zzee.zze yields null, so no call is made on
        // a null target.
        Preconditions.checkNotNull(zzee.zze(service)).setDataCollectionEnabled(enabled);
    }
}
