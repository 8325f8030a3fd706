package app.measurement;

import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.zzee;

/**
 * A call to the measurement service, run once the service is bound. target is the wall-clock time
 * of its creation, tag the elapsed realtime then; reportExceptions tells whether a failing run is
 * reported.
 */
public abstract class BaseTask {
    public final zzee client;
    public final long target;
    public final long tag;
    public final boolean reportExceptions;

    public BaseTask(zzee client, boolean reportExceptions) {
        this.client = client;
        this.target = System.currentTimeMillis();
        this.tag = SystemClock.elapsedRealtime();
        this.reportExceptions = reportExceptions;
    }

    public abstract void run() throws RemoteException;

    /** Called in place of run when the call cannot be made. */
    public void cancel() {
    }
}
