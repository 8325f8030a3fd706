/*
 * A mode 1 StatusResultCallback whose zzc hook disables the paired remote call and unregisters
 * that call's listener from the API by key.
 */
package app.location;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveUpdatesCall extends StatusResultCallback {
	public final GoogleApi api;
	public final AbstractRemoteCall call;
	public final ListenerHolder holder;

	public RemoveUpdatesCall(final TaskCompletionSource source, final GoogleApi api, final AbstractRemoteCall call, final ListenerHolder holder) {
		super(source);
		this.api = api;
		this.call = call;
		this.holder = holder;
	}
	public final void zzc() {
		// The flag is cleared first, so a later accept on the paired call does nothing even when
		// the key is null and no unregistering happens.
		call.active = false;
		final var listenerKey = holder.getListenerKey();
		if (listenerKey != null) {
			api.doUnregisterEventListener(listenerKey);
		}
	}
}
