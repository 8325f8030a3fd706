/* Stand-in for Google sign-in (com.google.android.gms.auth.api), which is not on this machine: the
 * sign-in intent opens SignInActivity, where an email is entered and confirmed, or cancelled. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return client.getClient(SignInClient.KEY).getSignInIntent();
    }

    /** An account when the screen confirmed an email, else a failed result. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data.getStringExtra(SignInActivity.EXTRA_EMAIL);
        return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email));
    }
}
