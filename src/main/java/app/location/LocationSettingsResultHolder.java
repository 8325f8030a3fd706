/*
 * Turns a location settings result into task completion. setFailedResult wraps the Status in an
 * ApiException. setResult picks one of three outcomes from the status inside the result.
 */
package app.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationSettingsResultHolder implements BaseImplementation.ResultHolder {
	public final TaskCompletionSource taskSource;

	public LocationSettingsResultHolder(final TaskCompletionSource source) {
		this.taskSource = source;
	}
	public final void setFailedResult(final Status status) {
		this.taskSource.setException(new ApiException(status));
	}
	public final void setResult(final Object settingsResult) {
		// Any other result type fails this cast with ClassCastException.
		final var result = (LocationSettingsResult) settingsResult;
		final var status = result.getStatus();
		if (status.isSuccess()) {
			// On success the whole result is wrapped as a LocationSettingsResponse and becomes the
			// task's value.
			this.taskSource.setResult(new LocationSettingsResponse(result));
			return;
		}
		// A failure that carries a resolution becomes a ResolvableApiException, so the caller can
		// launch that resolution. Any other failure is a plain ApiException.
		if (status.hasResolution()) {
			this.taskSource.setException(new ResolvableApiException(status));
			return;
		}
		this.taskSource.setException(new ApiException(status));
	}
}
