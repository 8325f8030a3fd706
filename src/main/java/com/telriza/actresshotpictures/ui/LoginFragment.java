/*
 * Runs a sign-in screen: once the view exists it shows a dialog whose button starts Google
 * sign-in, and the account that comes back is sent to the backend login call, after which the
 * user's favorites are fetched and written to the local database. The steps form one chain through
 * shared fields: login stores the token and account id that sync_favorites then sends, and both
 * calls reuse the same request object, progress dialog, subscription and snackbar. onCreate must
 * run first because it builds those helpers. After a successful sync the fragment removes itself,
 * and onDestroyView then tells the listener that login finished.
 */
package com.telriza.actresshotpictures.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.telriza.actresshotpictures.R;
import com.telriza.actresshotpictures.db.DBHelper;
import com.telriza.actresshotpictures.models.ListItem;
import com.telriza.actresshotpictures.models.LoginResponse;
import com.telriza.actresshotpictures.models.SyncResponse;
import com.telriza.actresshotpictures.network.CreateService;
import com.telriza.actresshotpictures.network.DefaultObject;
import com.telriza.actresshotpictures.network.ServiceGenerator;
import com.telriza.actresshotpictures.tools.MySharedPreferences;

import dmax.dialog.SpotsDialog;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LoginFragment extends Fragment {
    public static final Companion Companion = new Companion();

    /**
     * Built once per fragment instance, and both the login call and the favorites sync go through
     * it.
     */
    private final CreateService createService = ServiceGenerator.getClient().create(CreateService.class);

    /**
     * Set when the sign-in result is missing or unsuccessful, and onResume, which runs after the
     * sign-in screen returns, then removes the fragment.
     */
    private boolean closeFragment;
    private RelativeLayout rootLayout;
    /**
     * Session token from the login response, which sync_favorites sends; it stays null when the
     * response carries no result.
     */
    private String token;

    /**
     * Holds only the latest network call: each login or sync call overwrites it, and onDestroy
     * unsubscribes whatever it holds.
     */
    private Subscription subscription;
    private MySharedPreferences mySharedPreferences;
    private SQLiteDatabase database;
    private DBHelper dbHelper;
    /**
     * Becomes true only after favorites are saved, and onDestroyView checks it to decide whether
     * to call the listener.
     */
    private boolean isLogged;
    private LoginListener loginListener;
    /**
     * Newsletter choice, read from the dialog checkbox when sign-in is tapped and sent with the
     * login request.
     */
    private boolean to_subscribe = false;

    private Snackbar snackbar;
    private DefaultObject defaultObject;

    private SpotsDialog progressDialog;
    /**
     * Taken from the signed-in account in makeServerCall and reused by sync_favorites, including
     * when sync is retried.
     */
    private String account_id;
    private GoogleApiClient googleApiClient;
    private AlertDialog alertDialog;

    /**
     * Marks that the sign-in button was pressed, so that cancelling the dialog afterwards does not
     * pop the back stack.
     */
    private boolean onClickLogin = false;

    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance(LoginListener listener) {
        return Companion.newInstance(listener);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The listener is set on the new instance, not stored in the empty arguments bundle, so a
         * fragment the system recreates from its arguments would have no listener.
         */
        public final LoginFragment newInstance(LoginListener listener) {
            Bundle bundle = new Bundle();
            LoginFragment fragment = new LoginFragment();
            fragment.setListener(listener);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Shows the blocking progress dialog and fills the shared request object with the login
     * action, email, account id and newsletter flag. It then sends the request on an IO thread and
     * handles the answer on the main thread. Success saves the session and moves on to
     * sync_favorites; failure shows a retry snackbar bound to the same account.
     */
    public final void makeServerCall(final GoogleSignInAccount acct) {
        progressDialog.show();
        defaultObject.setAction("login");
        defaultObject.setEmail(acct.getEmail());
        account_id = acct.getId();
        if (defaultObject != null) defaultObject.setSubscribe_newsletter(to_subscribe);
        defaultObject.setAccount_id(account_id);
        subscription = createService.login(defaultObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LoginResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                // RETRY calls makeServerCall again with the same account, so no new Google sign-in
                // is needed.
                retry(acct);
            }

            @Override
            public void onNext(LoginResponse response) {
                progressDialog.dismiss();
                LoginResponse result = response.getResult();
                // A response without a result leaves the token null and ads not disabled.
                token = result != null ? result.getToken() : null;
                MainActivity.Companion.setNo_ads(result != null && result.getNo_ads());
                if (mySharedPreferences != null) {
                    // Stored as text with a type tag; when there is no result, the stored text is
                    // the string "null".
                    mySharedPreferences.add("no_ads", String.valueOf(result != null ? Boolean.valueOf(result.getNo_ads()) : null), "boolean");
                }
                mySharedPreferences.add("account_id", acct.getId(), "string");
                mySharedPreferences.add("token", token, "string");
                // Written before the favorites sync, so this preference reads as logged in even if
                // the sync then fails.
                mySharedPreferences.add("isLogged", "true", "boolean");
                sync_favorites();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code onSignInClicked uses to start the sign-in screen.
        if (requestCode == 1) {
            if (data != null) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null && result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    if (acct != null) {
                        makeServerCall(acct);
                    }
                } else {
                    Toast.makeText(requireActivity(), "Unable to login!", Toast.LENGTH_SHORT).show();
                    // The fragment is only flagged here; onResume runs after this callback and
                    // removes it.
                    closeFragment = true;
                }
            } else {
                Toast.makeText(getActivity(), "Unable to login!", Toast.LENGTH_SHORT).show();
                closeFragment = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests the email scope so that the account carries the address makeServerCall sends.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        googleApiClient = new GoogleApiClient.Builder(requireActivity()).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        mySharedPreferences = MySharedPreferences.getInstance(getActivity());
        defaultObject = new DefaultObject(requireActivity());
        // Not cancelable, so the user cannot dismiss it while a call is running; the call
        // callbacks dismiss it instead.
        progressDialog = new SpotsDialog(getActivity(), "Loading...");
        progressDialog.setCancelable(false);
        dbHelper = new DBHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.login_fragment, container, false);
        // Kept as the anchor view for the network-failure snackbars.
        rootLayout = view.findViewById(R.id.parent);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (snackbar != null) {
            // dismiss the snackbar that is still shown
            snackbar.dismiss();
        }
        // The listener hears only of a login that finished with synced favorites, not of one that
        // was cancelled or failed.
        if (isLogged) {
            if (loginListener != null) {
                loginListener.onFinish();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Leaving the screen ends a login or sync that is still running, and its progress dialog.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (closeFragment) {
            try {
                // take this fragment off the screen
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(this);
                    ft.commit();
                }
                // The back stack is popped as well as the fragment being removed, and any
                // exception from either step is swallowed.
                FragmentManager manager = getFragmentManager();
                if (manager != null) manager.popBackStack();
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sign-in dialog opens every time the view is created, so a recreated view shows it
        // again.
        LoginFragment.this.showDialog();
    }

    public final void retry(final GoogleSignInAccount acct) {
        // Without an activity no new snackbar is made, but an earlier snackbar, if one exists, is
        // shown again.
        if (getActivity() != null) {
            // The snackbar stays until RETRY is tapped or the view is destroyed.
            snackbar = Snackbar.make(rootLayout, "Network Failure!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", v -> onRetryLoginAction(this, acct, v));
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }

    /**
     * Works like retry, except that RETRY repeats only the favorites sync and keeps the stored
     * token and account id.
     */
    public final void retry_syncing() {
        if (getActivity() != null) {
            snackbar = Snackbar.make(rootLayout, "Network Failure!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", v -> onRetrySyncAction(this, v));
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }

    public final void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Inflated without a parent, so the dialog supplies the layout params.
        View view = this.getLayoutInflater().inflate(R.layout.login_dialog, (ViewGroup) null);
        // content view of the dialog
        builder.setView(view);
        ((SignInButton) view.findViewById(R.id.sign_in_button)).setOnClickListener(v -> onSignInClicked(this, view, v));
        // A cancel, for example a back press or a tap outside the dialog, leaves the screen unless
        // sign-in was already pressed.
        DialogInterface.OnCancelListener cancelListener = dialog -> onSignInDialogDismissed(this, dialog);
        // called when the dialog is cancelled
        builder.setOnCancelListener(cancelListener);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Needs account_id and token from an earlier login. Each album in the response is added as a
     * favorite album, and each of its photos as a favorite tied to that album, all through one
     * writable database that is closed afterwards. Then isLogged is set and the fragment removes
     * itself the same way onResume does.
     */
    public final void sync_favorites() {
        progressDialog.show();
        defaultObject.setAction("sync_favorites");
        defaultObject.setAccount_id(account_id);
        defaultObject.setToken(token);
        subscription = createService.sync_favorites(defaultObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SyncResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                retry_syncing();
            }

            @Override
            public void onNext(SyncResponse response) {
                progressDialog.dismiss();
                // An empty list still completes the flow: nothing is written, but the login counts
                // as finished.
                List<SyncResponse.ListItems> list = response.getResult().getList();
                database = dbHelper.getWritableDatabase();

                for (SyncResponse.ListItems items : list) {
                    ListItem album = new ListItem();
                    album.setAid(items.getAid());
                    album.setTitle(items.getName());
                    dbHelper.addFavoriteAlbum(database, album);

                    for (ListItem photo : items.getPhotos()) {
                        dbHelper.addFavorite(database, photo, album);
                    }
                }
                database.close();
                // Set before the removal, so the onDestroyView that the removal causes calls the
                // listener.
                isLogged = true;
                try {
                    // take this fragment off the screen
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.remove(LoginFragment.this);
                        ft.commit();
                    }
                    FragmentManager manager = getFragmentManager();
                    if (manager != null) manager.popBackStack();
                } catch (Exception exception) {
                    // ignored
                }
            }
        });
    }

    /**
     * Reads the checkbox before launching sign-in, while the dialog view still exists, then
     * dismisses the dialog. Dismiss is not a cancel, so onSignInDialogDismissed does not run.
     */
    private static final void onSignInClicked(LoginFragment fragment, View dialogView, View v) {
        fragment.onClickLogin = true;
        fragment.to_subscribe = ((CheckBox) dialogView.findViewById(R.id.check_box)).isChecked();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(fragment.googleApiClient);
        if (fragment.getActivity() != null) {
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with code 1.
            fragment.startActivityForResult(signInIntent, 1);
        }
        if (fragment.alertDialog != null) {
            fragment.alertDialog.dismiss();
        }
    }

    private static final void onRetryLoginAction(LoginFragment fragment, GoogleSignInAccount account, View v) {
        fragment.makeServerCall(account);
    }

    private static final void onRetrySyncAction(LoginFragment fragment, View v) {
        fragment.sync_favorites();
    }

    private static final void onSignInDialogDismissed(LoginFragment fragment, DialogInterface dialog) {
        // Only a cancel that comes before sign-in was pressed closes the screen.
        if (!fragment.onClickLogin) {
            FragmentManager fragmentManager = fragment.getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    private final void setListener(LoginListener listener) {
        loginListener = listener;
    }

    public final boolean getOnClickLogin() {
        return onClickLogin;
    }

    /**
     * Setting this back to false makes a later cancel of the dialog pop the back stack again.
     */
    public final void setOnClickLogin(boolean onClickLogin) {
        this.onClickLogin = onClickLogin;
    }

    /**
     * Callback the host passes to newInstance; onFinish fires from onDestroyView once favorites
     * are synced.
     */
    public interface LoginListener {
        void onFinish();
    }
}
