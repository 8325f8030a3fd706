/*
 * Task that asks the object from zzee.zze for a test flag, passing the zzbz receiver and the int
 * value. On cancel it answers the receiver with zzd(null).
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;

public final class SetTestFlagTask extends BaseTask {
    public final zzee service;
    public final zzbz flag;
    public final int value;

    public SetTestFlagTask(zzee service, zzbz flag, int value) {
        super(service, true);
        this.service = service;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void cancel() {
        flag.zzd(null);
    }

    @Override
    public final void run() throws RemoteException {
        // checkNotNull turns a null from zzee.zze into a NullPointerException before getTestFlag
        // is called.
        Preconditions.checkNotNull(zzee.zze(service)).getTestFlag(flag,
                value);
    }
}
