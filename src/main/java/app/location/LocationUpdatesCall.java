/*
 * Remote call run against the connected location client. accept casts its two arguments to the
 * client and the task source. While the call is still active, it sends the holder's listener key
 * with a mode 0 StatusResultCallback, and that callback later settles the task.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzbe;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationUpdatesCall extends AbstractRemoteCall {
	public final FusedLocationProviderClient client;
	public final ListenerHolder holder;

	public LocationUpdatesCall(final FusedLocationProviderClient client, final ListenerHolder holder) {
		this.client = client;
		this.holder = holder;
	}
	public final void accept(final Object remote, final Object task) throws RemoteException {
		final var locationClient = (zzbe) remote;
		final var source = (TaskCompletionSource) task;
		// Once RemoveUpdatesCall has cleared active, accept leaves the task untouched.
		if (this.active) {
			final var callback = new StatusResultCallback(this.client, source);
			final var listenerKey = this.holder.getListenerKey();
			// With a null key nothing is sent and the task stays pending.
			if (listenerKey != null) {
				locationClient.zzy(listenerKey, callback);
			}
		}
	}
}
