/*
 * Base for remote calls, carrying an active flag that starts true and that RemoveUpdatesCall
 * clears to disable a call.
 */
package app.location;

import com.google.android.gms.common.api.internal.RemoteCall;

public abstract class AbstractRemoteCall implements RemoteCall {
	public boolean active;

	public AbstractRemoteCall() {
		super();
		this.active = true;
	}
}
