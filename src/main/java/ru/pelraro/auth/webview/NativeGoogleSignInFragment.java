/*
 * On its first start the fragment launches the Play services sign-in intent built by createClient
 * and waits for the outcome in onActivityResult. An account that has a server auth code goes to
 * authenticateWithBundle. Cancelling pops the screen, and any other failure swaps in the browser
 * flow with the same arguments. The signInStarted flag is kept across saved state so that the
 * intent is launched once per sign-in.
 */
package ru.pelraro.auth.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Log;

/**
 * Google sign-in through Google Play services: asks the system account picker for an account with
 * a server auth code for the OAuth client of the arguments, then hands the code to the login
 * screens as an OAUTH authentication. When Play services can't sign in, the same arguments open
 * the browser flow (OAuthAccessTokenFragment) in place of this screen.
 */
@AndroidEntryPoint
public class NativeGoogleSignInFragment extends Hilt_NativeGoogleSignInFragment {

    private static final Log LOG = Log.getLog("NativeGoogleSignInFragment");

    /**
     * Ties the result in onActivityResult to the launch in onStart; results that carry other
     * request codes are ignored.
     */
    static final int REQUEST_CODE_SIGN_IN = 2321;
    private static final String STATE_STARTED = "sign_in_started";

    /**
     * Set before the intent is launched and restored in onCreate, so coming back from the picker
     * or rebuilding the fragment after a configuration change does not launch it a second time.
     */
    private boolean signInStarted;

    public static NativeGoogleSignInFragment newInstance(Bundle oauth2Params) {
        NativeGoogleSignInFragment fragment = new NativeGoogleSignInFragment();
        fragment.setArguments(oauth2Params);
        return fragment;
    }

    private Bundle params() {
        return getArguments() == null ? new Bundle() : getArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state the flag starts false and onStart launches sign-in; a restored true
        // means the picker was already shown.
        signInStarted = savedInstanceState != null && savedInstanceState.getBoolean(STATE_STARTED);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!signInStarted) {
            signInStarted = true;
            startActivityForResult(createClient().getSignInIntent(), REQUEST_CODE_SIGN_IN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_STARTED, signInStarted);
    }

    GoogleSignInClient createClient() {
        Bundle params = params();
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail();
        String clientId = params.getString("oauth2_client_id");
        if (clientId != null) {
            // The second argument asks for a code that can also be exchanged for a refresh token.
            // Without a client id no server auth code is requested, so onSignedIn will then show
            // an error.
            builder.requestServerAuthCode(clientId, true);
        }
        // splitScopes keeps the spaces, so "a, b" gives "a" and " b", and trim turns the second
        // into "b".
        for (String scope : OAuth2Helper.splitScopes(params.getString("oauth2_scope"))) {
            builder.requestScopes(new Scope(scope.trim()));
        }
        // A non-empty login hint preselects that account in the picker.
        String hint = getOAuthLoginHint();
        if (!hint.isEmpty()) {
            builder.setAccountName(hint);
        }
        return GoogleSignIn.getClient(requireActivity(), builder.build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in fails, so every failure goes through the
            // catch below.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            onSignedIn(account);
        } catch (ApiException e) {
            LOG.w("Native google sign in failed: " + e.getStatusCode());
            // A cancelled status code or a cancelled activity result counts as the user backing
            // out and only closes the screen; any other status code falls back to the browser
            // flow.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED || resultCode == Activity.RESULT_CANCELED) {
                close();
            } else {
                fallbackToBrowserFlow();
            }
        }
    }

    void onSignedIn(@Nullable GoogleSignInAccount account) {
        // Without an auth code there is nothing to pass as the password, so the error is shown and
        // the screen is closed.
        if (account == null || account.getServerAuthCode() == null) {
            showErrorMessage(getString(R.string.mapp_err_auth));
            close();
            return;
        }
        // The login hint is used when the account has no e-mail.
        String login = account.getEmail() != null ? account.getEmail() : getOAuthLoginHint();
        authenticateWithBundle(login, account.getServerAuthCode(), Authenticator.Type.OAUTH, params());
    }

    private void fallbackToBrowserFlow() {
        // Does nothing once the auth flow is stopped or the fragment is no longer added.
        if (isAuthStopped() || !isAdded()) {
            return;
        }
        LOG.i("fallback to browser flow");
        // commitAllowingStateLoss lets the replacement go through even when the result arrives
        // after the host's state was saved.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), OAuthAccessTokenFragment.newInstance(params()))
                .commitAllowingStateLoss();
    }

    private void close() {
        // Pops the parent manager's back stack only while the fragment is added and the flow is
        // not stopped.
        if (!isAuthStopped() && isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
