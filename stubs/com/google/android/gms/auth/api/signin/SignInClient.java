/* Stand-in for Google sign-in (com.google.android.gms.auth.api), which is not on this machine: the
 * sign-in intent opens SignInActivity, where an email is entered and confirmed, or cancelled. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

/** The client GoogleApiClient builds for GOOGLE_SIGN_IN_API: it only knows the sign-in screen. */
public final class SignInClient implements Api.Client {
    public static final Api.ClientKey<SignInClient> KEY = new Api.ClientKey<>();
    private final Context context;
    private boolean connected;

    SignInClient(Context context) {
        this.context = context;
    }

    public static final class Builder extends Api.AbstractClientBuilder<SignInClient, GoogleSignInOptions> {
        @Override
        public SignInClient buildClient(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return new SignInClient(context);
        }
    }

    @Override public Intent getSignInIntent() { return new Intent(context, SignInActivity.class); }
    @Override public int getMinApkVersion() { return 0; }
    @Override public IBinder getServiceBrokerBinder() { return null; }
    @Override public String getEndpointPackageName() { return context.getPackageName(); }
    @Override public String getLastDisconnectMessage() { return null; }
    @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
    /**
     * In this stub, connect only sets the connected flag at once and never calls the given
     * callbacks, so isConnecting is always false. A real Play services client connects
     * asynchronously and reports its progress through those callbacks.
     */
    @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) { connected = true; }
    @Override public void disconnect() { connected = false; }
    @Override public void disconnect(String reason) { connected = false; }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
    @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { }
    @Override public boolean isConnected() { return connected; }
    @Override public boolean isConnecting() { return false; }
    @Override public boolean providesSignIn() { return true; }
    @Override public boolean requiresAccount() { return false; }
    @Override public boolean requiresGooglePlayServices() { return false; }
    @Override public boolean requiresSignIn() { return false; }
    @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
    @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
}
