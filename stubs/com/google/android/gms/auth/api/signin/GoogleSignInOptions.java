/* Stand-in for Google sign-in (com.google.android.gms.auth.api), which is not on this machine: the
 * sign-in intent opens SignInActivity, where an email is entered and confirmed, or cancelled. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

public final class GoogleSignInOptions implements Api.ApiOptions.HasOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);
    private final boolean email;

    private GoogleSignInOptions(boolean email) {
        this.email = email;
    }

    public boolean isEmailRequested() {
        return email;
    }

    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email);
        }
    }
}
