/*
 * Binder status callback that settles its task. onResult passes the incoming Status to TaskUtil,
 * which completes the task with a null result on success and otherwise fails it with an
 * ApiException.
 */
package app.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ClearStatusCallback extends IStatusCallback.Stub {
	public final TaskCompletionSource source;

	public ClearStatusCallback(final TaskCompletionSource source) {
		this.source = source;
	}
	public final void onResult(final Status status) {
		TaskUtil.setResultOrApiException(status, this.source);
	}
}
