/*
 * Settles a task from a result that carries a Status, in one of two modes fixed at construction.
 * The client constructor sets mode 0 and the source-only constructor sets mode 1. zzc is an empty
 * hook that RemoveUpdatesCall overrides.
 */
package app.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.internal.location.zzaa;
import com.google.android.gms.internal.location.zzah;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public class StatusResultCallback extends zzah {
	public final int mode;
	public final TaskCompletionSource source;

	/**
	 * The client argument is not stored; it only selects mode 0.
	 */
	public StatusResultCallback(final FusedLocationProviderClient client, final TaskCompletionSource source) {
		this.mode = 0;
		this.source = source;
	}
	public StatusResultCallback(final TaskCompletionSource source) {
		this.mode = 1;
		this.source = source;
	}
	public final void zzb(final zzaa result) {
		switch (this.mode) {
			// Mode 0 lands here, and so would any mode other than 1.
			default: {
				final Status status;
				// A null status fails the task with INTERNAL_ERROR. SUCCESS completes it with TRUE.
				// Any other code becomes an ApiException.
				if ((status = result.getStatus()) == null) {
					this.source.trySetException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, "Got null status from location service")));
				} else if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
					// Unlike the two failure paths, this uses setResult, which throws if the task
					// was already completed.
					this.source.setResult(Boolean.TRUE);
				} else {
					this.source.trySetException(ApiExceptionUtil.fromStatus(status));
				}
			} break;
			case 1: {
				// Mode 1 lets TaskUtil decide: success sets a null result and any other status
				// sets an ApiException.
				TaskUtil.setResultOrApiException(result.getStatus(), this.source);
			} break;
		}
	}
	public void zzc() {
	}
}
