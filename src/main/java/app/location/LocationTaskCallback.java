/*
 * Receives a status and a location and settles the task with that location on success. It uses the
 * non-try TaskUtil call, which throws if the task was already completed.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzan;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationTaskCallback extends zzan {
	public final TaskCompletionSource taskSource;

	public LocationTaskCallback(final TaskCompletionSource source) {
		this.taskSource = source;
	}
	public final void zzb(final Status status, final Location location) {
		TaskUtil.setResultOrApiException(status, location, this.taskSource);
	}
}
