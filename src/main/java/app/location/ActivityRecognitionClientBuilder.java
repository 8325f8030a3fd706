/*
 * Builds the activity recognition client. buildClient drops its options argument and passes the
 * context, looper, settings and both listeners to zzbe with the fixed name "activity_recognition".
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzbe;

public final class ActivityRecognitionClientBuilder extends Api.AbstractClientBuilder {
	public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings settings, final Object options, final ConnectionCallbacks callbacks, final OnConnectionFailedListener listener) {
		// This name string is the only thing that sets this builder apart from
		// LocationServicesClientBuilder.
		return new zzbe(context, looper, settings, callbacks, listener, "activity_recognition");
	}
}
