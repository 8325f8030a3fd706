/* Stand-in for Google sign-in (com.google.android.gms.auth.api), which is not on this machine: the
 * sign-in intent opens SignInActivity, where an email is entered and confirmed, or cancelled. */
package com.google.android.gms.auth.api.signin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignInAccount {
    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** The same email always gives the same account id. */
    public String getId() {
        return UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString();
    }
}
