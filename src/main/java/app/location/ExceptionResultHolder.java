/*
 * Connects the result-holder interface to a task. A failed Status becomes an ApiException. A
 * delivered result is cast to Status and completes the task with null or an exception.
 */
package app.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ExceptionResultHolder implements BaseImplementation.ResultHolder {
	public final TaskCompletionSource taskSource;

	public ExceptionResultHolder(final TaskCompletionSource source) {
		// The source is checked for null here, so neither callback below can hit a null task.
		this.taskSource = Preconditions.checkNotNull(source);
	}
	public final void setFailedResult(final Status status) {
		// A null status is ignored, which leaves the task pending.
		if (status != null) {
			this.taskSource.setException(new ApiException(status));
		}
	}
	public final void setResult(final Object result) {
		TaskUtil.setResultOrApiException((Status) result, null, this.taskSource);
	}
}
