/*
 * Task that sends one stored call to the remote object returned by zzee.zze. The constructor
 * chosen fixes mode for good. Mode 0 takes a zzee client and a Bundle and calls performAction.
 * Mode 1 takes a ServiceHolder and an Activity and calls onActivitySaveInstanceState with the
 * wrapped activity. Each call also passes the zzbz callback.
 */
package app.measurement;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;

public final class BundleActionTask extends BaseTask {
    /**
     * 0 means the Bundle path and 1 the Activity path; owner and extras are cast to match in run.
     */
    public final int mode;
    public final Object owner;
    public final Object extras;
    public final zzbz callback;

    public BundleActionTask(zzee client, Bundle bundle, zzbz receiver) {
        super(client, true);
        mode = 0;
        owner = client;
        extras = bundle;
        callback = receiver;
    }

    @Override
    public final void run() throws RemoteException {

        switch (mode) {
            case 0:
                Preconditions.checkNotNull(zzee.zze((zzee) owner)).performAction((Bundle) extras, callback,
                        target);
                break;
            default:
                // Every nonzero mode lands here: owner is read as a ServiceHolder and extras as an
                // Activity, as the second constructor stores them.
                Preconditions.checkNotNull(zzee.zze(((ServiceHolder)owner).service)).onActivitySaveInstanceState(ObjectWrapper.wrap((Activity) extras), callback, tag);
        }
    }

    public BundleActionTask(ServiceHolder holder, Activity activity, zzbz receiver) {
        super(holder.service, true);
        mode = 1;
        owner = holder;
        extras = activity;
        callback = receiver;

    }

    @Override
    public final void cancel() {
        // Only mode 0 answers its callback on cancel, with zzd(null); for the Activity path cancel
        // does nothing.
        switch (mode) {
            case 0:
                callback.zzd(null);
        }
    }
}
