/* Stand-in for Google sign-in (com.google.android.gms.auth.api), which is not on this machine: the
 * sign-in intent opens SignInActivity, where an email is entered and confirmed, or cancelled. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The sign-in screen: an email field, Sign in (only with a valid email) and Cancel. */
public final class SignInActivity extends Activity {
    public static final String EXTRA_EMAIL = "email";
    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        email = new EditText(this);
        email.setHint("Email");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn(email.getText().toString().trim()));
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        layout.addView(email);
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);
        setResult(RESULT_CANCELED, new Intent());
    }

    public void signIn(String address) {
        if (Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, address));
            finish();
        } else {
            email.setError("Enter an email address");
        }
    }
}
