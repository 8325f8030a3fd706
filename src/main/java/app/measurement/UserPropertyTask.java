/*
 * Task with two modes fixed by the constructor overload. With a zzbz receiver (mode 1) it calls
 * getMaxUserProperties with the name and receiver, and cancel answers the receiver with zzd(null).
 * With any other Object (mode 0) it passes false to BaseTask and calls logHealthData with 5, the
 * name, the wrapped payload and two wrapped nulls; its cancel does nothing.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;

public final class UserPropertyTask extends BaseTask {
    public final int mode;
    public final zzee service;
    public final String name;
    public final Object payload;

    public UserPropertyTask(zzee client, String s, zzbz receiver) {
        super(client, true);
        mode = 1;
        service = client;
        name = s;
        payload = receiver;
    }

    @Override
    public final void run() throws RemoteException {

        switch (mode) {
            case 0:
                Preconditions.checkNotNull(zzee.zze(service)).logHealthData(5, name, ObjectWrapper.wrap(payload), ObjectWrapper.wrap(null),
                        ObjectWrapper.wrap(null));
                break;
            default:
                // In this mode payload always holds the zzbz stored by the first constructor.
                Preconditions.checkNotNull(zzee.zze(service)).getMaxUserProperties(name,
                        (zzbz)payload);
        }

    }

    /**
     * A zzbz argument resolves to the more specific first constructor, so this overload is reached
     * only for other static types.
     */
    public UserPropertyTask(zzee client, String s, Object obj) {
        super(client, false);
        mode = 0;
        service = client;
        name = s;
        payload = obj;
    }


    @Override
    public final void cancel() {
        switch (mode) {
            case 1:
                ((zzbz)payload).zzd(null);
                break;
            default:
                break;
        }
    }
}
