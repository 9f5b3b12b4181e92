package ru.pelraro.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import javax.inject.Inject;

import com.my.mail.R;

/**
 * The login screen of an account type: it reads login and password, resolves the sign-in type and
 * asks the host activity to authenticate; the auth messages that come back show progress, errors
 * and the screens that follow (registration, wrong password).
 */
public class LoginScreenFragment extends Hilt_LoginScreenFragment {

    @Inject
    Analytics analytics;

    private boolean currentSessionAuthStarted;

    protected String getAccountPackage() {
        return "com.my.mail";
    }

    @Override
    protected String getAccountType() {
        return getAccountPackage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment;
    }

    @Override
    protected String getExtraFrom() {
        return getActivity() == null ? null : getActivity().getIntent().getStringExtra("from");
    }

    protected Authenticator.Type resolveAuthType(String login, boolean isAlreadyExistingAccount) {
        return Authenticator.resolveType(login, null);
    }

    @Override
    protected Authenticator.Type getAuthType(String login, boolean existingAccount) {
        return resolveAuthType(login, existingAccount);
    }

    protected boolean isImapOnly() {
        return false;
    }

    protected String getScreenName() {
        return "Login";
    }

    /**
     * Shows the logo of the screen's mail service in the layout's logo view.
     */
    public static void setLogo(View root, int logoResId) {
        ((ImageView) root.findViewById(R.id.logo)).setImageResource(logoResId);
    }

    public boolean isCurrentSessionAuthStarted() {
        return currentSessionAuthStarted;
    }

    /**
     * True while the screen is attached and resumed, so a late callback shows nothing on a
     * screen that has gone.
     */
    protected boolean showLifecycleSafe() {
        return isAdded() && isResumed() && getView() != null;
    }

    /**
     * Offers the one-time-code sign-in: the code auth starts for the typed login.
     */
    protected void showCodeAuthOption() {
        startCodeAuth(getLogin());
    }

    protected void startCodeAuth() {
    }

    protected void cancelPendingRequests() {
    }

    protected void startPerformanceTrace() {
    }

    protected EditText getPasswordView() {
        return passwordField;
    }

    protected void setPasswordView(EditText passwordView) {
        passwordField = passwordView;
    }

    protected void focusLoginField() {
        if (loginField != null) {
            showKeyboard(loginField);
        }
    }

    /**
     * Puts the login handed in by intent or arguments into the login field.
     */
    protected void fillViewsFromExtras() {
        fillLoginFromArgs();
    }

    protected String getExtraLogin() {
        if (!TextUtils.isEmpty(addAccountLogin)) {
            return addAccountLogin;
        }
        return getActivity() == null ? null : getActivity().getIntent().getStringExtra("add_account_login");
    }

    public void onRegistrationRequired(Bundle bundle) {
        if (getMessageCallback() != null) {
            getMessageCallback().onMessageHandle(new Message(Message.Id.ON_REGISTRATION_STARTED, bundle));
        }
    }

    public void onInvalidPassword(Bundle bundle) {
        if (passwordField != null) {
            passwordField.setText("");
        }
        showLoginFailed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startPerformanceTrace();
        startCodeAuth();
    }

    @Override
    public void onDestroyView() {
        cancelPendingRequests();
        super.onDestroyView();
    }

    @Override
    protected Message.Visitor getMessageVisitor() {
        return new LoginScreenVisitor();
    }

    protected class LoginScreenVisitor extends BaseMessageVisitor {

        @Override
        public void onAuthStarted3(Message msg) {
            currentSessionAuthStarted = true;
        }

        @Override
        public void onAuthFailed3(Message msg) {
            currentSessionAuthStarted = false;
            onInvalidPassword(msg.getBundle());
        }

        @Override
        public void onAuthError3(Message msg) {
            currentSessionAuthStarted = false;
            Object error = msg.getPayload();
            showErrorMessage2(error == null ? getString(getLoginErrorTextId()) : error.toString());
        }

        @Override
        public void onAuthCancelled3(Message msg) {
            currentSessionAuthStarted = false;
        }

        @Override
        public void onStartDoRegistration(Message msg) {
            onRegistrationRequired(msg.getBundle());
        }
    }
}
