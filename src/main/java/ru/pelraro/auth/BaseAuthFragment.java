/*
 * Base fragment for login screens that turns auth outcomes into UI. It starts authentication by
 * packing credentials into an AUTHENTICATE Message for the attached host's callback, and it
 * receives auth messages back through onMessageHandle, where UIAuthVisitor routes each one to an
 * onAuth* hook. Those hooks leave authSucceeded true only after a success, show or dismiss one
 * lazily built progress dialog, and report errors as toasts while hiding the host's error banner
 * or dialog when the host implements ErrorDisplay. The callback is set only between onAttach and
 * onDetach, so authenticate calls need an attached fragment.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.Authenticator.R;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.registration.ui.CustomProgress;
import ru.pelraro.util.log.Log;

/**
 * Base for login screens. The host activity must implement AuthMessageCallback, since onAttach
 * casts to it. Messages sent to this fragment go through UIAuthVisitor to the onAuth* hooks,
 * which keep authSucceeded and the progress dialog in step.
 */
public abstract class BaseAuthFragment extends Fragment implements AuthMessageCallback {
    private static final Log LOG = Log.getLog("LoginScreenFragment");

    /**
     * Created on the first showProgress call and reused by every later one; it stays null until
     * then, which dismissProgress checks for.
     */
    private CustomProgress progressDialog;
    /**
     * Host activity cast in onAttach; it is null before attach and after detach, which
     * authenticateWithBundle relies on not being the case.
     */
    private AuthMessageCallback callback;
    /**
     * True from onStop until the next onStart; a fresh fragment starts with false.
     */
    private boolean authStopped = false;
    /**
     * Set true only by onAuthSucceeded and reset to false by every other outcome hook except
     * onAuthAborted, so it reflects the latest outcome.
     */
    private boolean authSucceeded = false;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        FragmentActivity activity = getActivity();
        // The transition is replaced only when the host implements AnimationStateProvider and
        // reports it is not animating; hosts without that interface always get the default
        // animation for nextAnim.
        if (activity instanceof AnimationStateProvider && !((AnimationStateProvider) activity).isAnimating()) {
            // zero-length animation so the transition is skipped
            Animation animation = new Animation() {};
            animation.setDuration(0);
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onStop() {
        // The progress dialog is dismissed on every stop. It reappears only through a new
        // showProgress call.
        dismissProgress();
        super.onStop();
        authStopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        authStopped = false;
    }

    /**
     * Does nothing when no dialog was created yet or it is already hidden.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public AuthMessageCallback getMessageCallback() {
        return callback;
    }

    protected String getLoginTitle() {
        return "Login";
    }

    /**
     * Returns the oauth2_login_hint argument, or an empty string when there are no arguments or
     * the key is absent, so callers never get null.
     */
    protected String getOAuthLoginHint() {
        if (getArguments() != null) {
            String result = getArguments().getString("oauth2_login_hint");
            return result == null ? "" : result;
        }
        return "";
    }

    public boolean isAuthSucceeded() {
        return authSucceeded;
    }

    public boolean isAuthStopped() {
        return authStopped;
    }

    /**
     * Compares against the string form of the two OAuth types; a null name fails both equals calls
     * and returns false.
     */
    protected boolean isOAuthAccountType(String name) {
        return Authenticator.Type.OAUTH.toString().equals(name) || Authenticator.Type.OUTLOOK_OAUTH.toString().equals(name);
    }

    /**
     * Only a host implementing ErrorDisplay is affected; otherwise nothing happens.
     */
    protected void hideErrorBanner() {
        if (getActivity() instanceof ErrorDisplay) {
            ((ErrorDisplay) getActivity()).hideErrorBanner();
        }
    }

    /**
     * Empty hook reached when the user cancels the progress dialog; authSucceeded and the dialog
     * are left as they are.
     */
    protected void onAuthAborted() {
    }

    protected void onAuthCancelled() {
        authSucceeded = false;
        LOG.d("onAuthCancelled()");
        dismissProgress();
        dismissErrorDisplay();
    }

    protected void onAuthError(String error, int errorCode) {
        authSucceeded = false;
        LOG.d("onAuthError()");
        dismissProgress();
        // A null error text falls back to the network_error string resource.
        if (error != null) {
            showErrorMessage(error);
        } else {
            showErrorMessage(getResources().getString(R.string.network_error));
        }
    }

    protected void onAuthFailed(Bundle data) {
        authSucceeded = false;
        LOG.d("onAuthFailed()");
        dismissProgress();
        // The shown text comes from onAuthGenericError, which ignores the bundle and always shows
        // mapp_err_auth.
        onAuthGenericError(data);
    }

    protected void onAuthFailedPasswordsForApps() {
        authSucceeded = false;
        LOG.d("onAuthFailedPasswordsForApps()");
        dismissProgress();
        showPasswordsForAppsError();
    }

    /**
     * Clears any earlier success before showing the auth progress bound to o.
     */
    protected void onAuthStarted(ProgressObservable o) {
        authSucceeded = false;
        LOG.d("onAuthStarted()");
        showAuthProgress(o);
    }

    /**
     * Unlike the other outcome hooks, this one leaves the progress dialog showing.
     */
    protected void onAuthSucceeded(Bundle message) {
        authSucceeded = true;
        LOG.d("onAuthSucceeded()");
    }

    @SuppressWarnings("unused")
    public void onAuthGenericError(Bundle data) {
        showErrorMessage(getResources().getString(R.string.mapp_err_auth));
    }

    public void showPasswordsForAppsError() {
        Resources resources = getResources();
        // The help-url resource is substituted into the passwords-for-apps message as its format
        // argument.
        showInlineError(resources.getString(R.string.mapp_server_err_auth_passwords_for_apps, resources.getString(R.string.external_application_password_help_url)));
    }

    /**
     * Shows a short toast over the activity only when alert is true.
     */
    protected void showToast(String message, boolean alert) {
        if (alert) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the host's error banner before showing the message as a toast.
     */
    protected void showErrorMessage(String err) {
        hideErrorBanner();
        showToast(err, true);
    }

    protected void showInlineError(@SuppressWarnings("SameParameterValue") String err) {
        hideErrorBanner();
        showToast(err, false);
    }

    protected void showAuthProgress(ProgressObservable observable) {
        showProgress(observable, getString(R.string.progress_auth));
    }

    /**
     * Passes no observable, so the dialog shows only the autologin text and gets no progress
     * listener.
     */
    protected void showAutoLoginProgress() {
        showProgress(null, getString(R.string.progress_autologin));
    }

    protected void showBlankProgress(ProgressObservable observable) {
        showProgress(observable, "");
    }

    /**
     * Focus is requested first because showSoftInput acts on the focused view; SHOW_IMPLICIT marks
     * the request as not explicitly made by the user.
     */
    protected void showKeyboardFor(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @SuppressWarnings("WeakerAccess")
    public void authenticate(String account, String password, Authenticator.Type accountType) {
        authenticateWithBundle(account, password, accountType, null);
    }

    /**
     * Stores account, password and the type's string form, with extraBundle kept as given even
     * when null, and sends one AUTHENTICATE message to the attached host.
     */
    protected void authenticateWithBundle(String account, String password, Authenticator.Type accountType, Bundle extraBundle) {
        Bundle data = new Bundle();
        data.putString("authAccount", account);
        data.putString("password", password);
        data.putString("mailru_accountType", accountType.toString());
        data.putBundle("extra_bundle", extraBundle);
        getMessageCallback().onMessageHandle(new Message(Message.Id.AUTHENTICATE, data));
    }

    /**
     * type must be an exact Authenticator.Type constant name, since valueOf throws
     * IllegalArgumentException otherwise; the password is sent as null.
     */
    protected void authenticateWithType(String type, String login) {
        Authenticator.Type accountType = Authenticator.Type.valueOf(type);
        authenticate(login, null, accountType);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that does not implement AuthMessageCallback makes this cast throw
        // ClassCastException when the fragment attaches.
        callback = (AuthMessageCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    private void dismissErrorDisplay() {
        if (getActivity() instanceof ErrorDisplay) {
            ((ErrorDisplay) getActivity()).closeErrorDialog();
        }
    }

    /**
     * Builds the dialog once and ties its cancel to onProgressCancelled; later calls only change
     * the text and show it again. Each non-null observable gets its own listener on the shared
     * dialog.
     */
    private void showProgress(ProgressObservable o, String text) {
        if (progressDialog == null) {
            progressDialog = new CustomProgress(getActivity());
            progressDialog.setOnCancelListener(BaseAuthFragment.this::onProgressCancelled);
        }

        if (o != null) {
            o.addObserver(new CustomProgress.Listener(progressDialog));
        }
        progressDialog.getTextView().setText(text);
        progressDialog.show();
    }

    private void onProgressCancelled(@SuppressWarnings("unused") DialogInterface dialog) {
        LOG.d("Progress dialog cancelled");
        onAuthAborted();
    }

    /**
     * Starts authentication on its own only for the two OAuth types named in the launching
     * intent's mailru_accountType extra, using add_account_login as the login; a missing or other
     * type does nothing.
     */
    protected void startAuthFromIntent() {
        String type = getActivity().getIntent().getStringExtra("mailru_accountType");
        if (isOAuthAccountType(type)) {
            String login = getActivity().getIntent().getStringExtra("add_account_login");
            authenticateWithType(type, login);
        }
    }

    @Override
    public void onMessageHandle(Message msg) {
        // Each incoming message is dispatched through a new UIAuthVisitor instance.
        msg.accept(new UIAuthVisitor());
    }

    /**
     * Maps each auth message to its onAuth* hook. Messages not overridden here fall through to
     * the no-op base.
     */
    private class UIAuthVisitor extends BaseMessageVisitor {
        @Override
        public void onAuthStarted3(Message msg) {
            // The payload of an auth-started message is cast to the ProgressObservable that drives
            // the dialog.
            onAuthStarted((ProgressObservable) msg.getPayload());
        }

        @Override
        public void onAuthError3(Message msg) {
            Bundle msgData = msg.getBundle();
            // -1 stands for no code when the bundle is missing or lacks errorCode.
            int errorCode = -1;
            if (msgData != null) {
                errorCode = msgData.getInt("errorCode", -1);
            }
            // The payload is cast to the error text, which may be null and then triggers the
            // network_error fallback.
            onAuthError((String) msg.getPayload(), errorCode);
        }

        @Override
        public void onAuthSucceeded2(Message msg) {
            onAuthSucceeded(msg.getBundle());
        }

        @Override
        public void onAuthCancelled3(Message msg) {
            onAuthCancelled();
        }

        @Override
        public void onAuthFailed3(Message msg) {
            // additional code 24: an application password is required
            if (msg.getBundle() != null && msg.getBundle().getInt("error_code_additional", 0) == 24) {
                onAuthFailedPasswordsForApps();
            } else {
                // getInt defaults to 0, so a missing bundle key or any code other than 24 goes to
                // the generic failure path.
                onAuthFailed(msg.getBundle());
            }
        }
    }

    /**
     * Optional interface for the host activity; the fragment checks for it with instanceof before
     * calling either method.
     */
    public interface ErrorDisplay {
        void hideErrorBanner();

        void closeErrorDialog();
    }

    public interface LoginChecker {
        boolean checkLogin(Context context, @NonNull String login);
    }

    /**
     * Default strategy that returns false for every context and login.
     */
    public static class DefaultLoginChecker implements BaseAuthFragment.LoginChecker {
        @Override
        public boolean checkLogin(Context context, @NonNull String login) {
            return false;
        }
    }
}
