/*
 * Receives a status and a location from the location service and settles the task with that
 * location on success. The try variant does nothing if the task is already complete, rather than
 * throwing.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzan;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LastLocationCallback extends zzan {
	public final TaskCompletionSource taskSource;

	public LastLocationCallback(final TaskCompletionSource source) {
		this.taskSource = source;
	}
	public final void zzb(final Status status, final Location location) {
		TaskUtil.trySetResultOrApiException(status, location, this.taskSource);
	}
}
