/*
 * Result holder that feeds a task. setFailedResult wraps the status in an ApiException. setResult
 * casts the result to Status and lets TaskUtil complete the task with null or an exception.
 */
package app.location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultHolder implements BaseImplementation.ResultHolder {
	public final TaskCompletionSource taskSource;

	public TaskResultHolder(final TaskCompletionSource source) {
		this.taskSource = source;
	}
	public final void setFailedResult(final Status status) {
		// The status goes into ApiException without a null check.
		this.taskSource.setException(new ApiException(status));
	}
	public final void setResult(final Object result) {
		TaskUtil.setResultOrApiException((Status) result, null, this.taskSource);
	}
}
