package app.location;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.zzaf;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveUpdatesCall extends StatusResultCallback {
	public final zzaf params;

	public RemoveUpdatesCall(final TaskCompletionSource source, final zzaf params) {
		super(source);
		this.params = params;
	}
	/**
	 * The call is marked inactive before unregistering, so a later accept on it registers nothing.
	 * Without a listener key there is nothing to unregister.
	 */
	public final void zzc() {
		final GoogleApi api = this.params.zza;
		final AbstractRemoteCall call = this.params.zzb;
		final ListenerHolder holder = this.params.zzc;
		call.active = false;
		final var listenerKey = holder.getListenerKey();
		if (listenerKey != null) {
			api.doUnregisterEventListener(listenerKey);
		}
	}
}
