/*
 * Hosts the login fragment for an account-manager sign-in flow and reports the outcome to every
 * AccountAuthenticatorResponse it was handed. The responses come from the launching intent and
 * from onNewIntent, and they are answered once, on finish or on a final onDestroy. Incoming
 * messages go through AuthUIVisitor into startAuthenticate, which either switches to an account
 * that is already logged in or hands off to the login fragment. LifecycleDelegates are kept one
 * per class, receive resume, stop and new-intent events, and are saved and restored along with the
 * AuthDelegate across recreation.
 */
package ru.pelraro.auth;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.auth.webview.AppAuthGoogleSignInDelegate;
import ru.pelraro.auth.webview.LifecycleDelegate;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.registration.ui.AuthDelegate;

public abstract class BaseAuthActivity<T extends AuthDelegate> extends BaseToolbarActivity implements AuthMessageCallback {
    public static final int REQUEST_CODE_WELCOME = 192;

    public static final String LIFECYCLE_DELEGATES = "lifecycle_delegates";
    public static final int RESULT_ADD_MORE = 2;
    public static final String EXTRA_BUNDLE = "extra_bundle";
    public static final String LOGIN_FRAGMENT_TAG = "LOGIN_FRAGMENT";
    public static final String AUTHORIZATION_DELEGATE = "authorization_delegate";

    public static final String AUTHORIZATION_RESULT_KEY = "authorization_result_key";
    public static final int REQUEST_CODE_REGISTRATION = 57;

    /**
     * Each response gets exactly one callback per notification pass. The list is cleared after
     * finish, so the cancel sent later by onDestroy reaches nobody.
     */
    private List<AccountAuthenticatorResponse> mAuthenticatorResponseList = new ArrayList<AccountAuthenticatorResponse>();

    /**
     * Runs during superclass field initialisation, before the subclass's own fields are set, so an
     * override must not depend on subclass instance state. On restore this value is replaced by
     * the saved one.
     */
    private T mDelegate = createDelegate();
    private BaseAuthFragment.LoginChecker mLoginChecker;
    protected boolean mIsImapSkipMailruOauth;
    protected boolean mIsImapOnly;

    @Inject
    public VKConnectSignInDelegate mVKConnectSignInDelegate;

    @Inject
    Analytics analytics;

    /**
     * Keyed by class, so a second delegate stored under the same class replaces the first.
     */
    private HashMap<Class<?>, LifecycleDelegate> mLifecycleDelegates = new HashMap<>();

    /**
     * Keys each restored delegate by its runtime class. The cast relies on the list having been
     * written by onSaveInstanceState.
     */
    private void restoreLifecycleDelegates(List lifecycleDelgates) {
        for (LifecycleDelegate lifecycleDelegate : (List<LifecycleDelegate>) lifecycleDelgates) {
            mLifecycleDelegates.put(lifecycleDelegate.getClass(), lifecycleDelegate);
        }
    }

    @NotNull
    protected abstract T createDelegate();

    static AuthDelegate getDelegate(BaseAuthActivity activity) {
        return activity.mDelegate;
    }

    private void addAuthenticatorResponse(AccountAuthenticatorResponse response) {
        mAuthenticatorResponseList.add(response);
    }

    private void clearAuthenticatorResponses() {
        mAuthenticatorResponseList.clear();
    }

    /**
     * Restored delegates have no host yet, so each one is attached to this new activity instance.
     */
    private void dispatchCreate() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.attach(this, this);
        }
    }

    /**
     * Clearing after onDestroy ensures that no delegate receives further dispatches once it has
     * been torn down.
     */
    private void destroyLifecycleDelegates() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.onDestroy();
        }
        mLifecycleDelegates.clear();
    }

    /**
     * Every registered delegate gets the intent, whichever one started the flow.
     */
    private void dispatchNewIntent(Intent intent) {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.handleResult(intent);
        }
    }

    private void dispatchResume() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.resume(this, this);
        }
    }

    private void dispatchStop() {
        for (LifecycleDelegate delegate : mLifecycleDelegates.values()) {
            delegate.onStop();
        }
    }

    /**
     * The creator runs only on a miss. For example, a second createAppAuthDelegate call with a
     * different Bundle returns the first delegate and ignores the new parameters.
     */
    private LifecycleDelegate getOrCreateLifecycleDelegate(DelegateCreator creator, Class delegateClass) {
        LifecycleDelegate delegate = mLifecycleDelegates.get(delegateClass);
        if (delegate != null) {
            return delegate;
        }
        delegate = creator.create();
        delegate.attach(this, this);
        mLifecycleDelegates.put(delegateClass, delegate);
        return delegate;
    }

    private static AppAuthGoogleSignInDelegate createGoogleSignInDelegate(Bundle appAuthGoogleParams) {
        return new AppAuthGoogleSignInDelegate(appAuthGoogleParams);
    }

    protected AppAuthGoogleSignInDelegate createAppAuthDelegate(final Bundle appAuthGoogleParams) {
        return (AppAuthGoogleSignInDelegate) getOrCreateLifecycleDelegate(() -> createGoogleSignInDelegate(appAuthGoogleParams), AppAuthGoogleSignInDelegate.class);
    }

    protected MailLoginFragment createLoginFragment(String accountType, Bundle extraBundle) {
        return MailLoginFragment.newInstance(accountType, mIsImapSkipMailruOauth, mIsImapOnly, extraBundle);
    }

    /**
     * In the disabled case the injected delegate is destroyed and null is returned. Otherwise the
     * delegate is registered, replacing any entry for that class, and attached again on each call.
     */
    public VKConnectSignInDelegate createVKConnectDelegate() {
        if (isVkConnectSignInDelegateDisabled()) {
            mVKConnectSignInDelegate.onDestroy();
            return null;
        }
        mLifecycleDelegates.put(VKConnectSignInDelegate.class, mVKConnectSignInDelegate);
        mVKConnectSignInDelegate.attach(this, this);
        return mVKConnectSignInDelegate;
    }

    /**
     * A null type records nothing. The four OAuth types are tracked as "oauth" and every other
     * type as "password".
     */
    private void trackAuthStart(Authenticator.Type type) {
        if (type == null) {
            return;
        }
        switch (type) {
            case OAUTH:
            case YANDEX_OAUTH:
            case YAHOO_OAUTH:
            case OUTLOOK_OAUTH:
                analytics.startAuth("oauth");
                break;
            default:
                analytics.startAuth("password");
                break;
        }
    }

    private void notifyAuthCanceled() {
        performResponseAction(response -> response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled"));
    }

    private void notifyAuthResult() {
        performResponseAction(response -> response.onResult(getDelegate(BaseAuthActivity.this).getResult()));
    }

    /**
     * A null delegate result is reported as a cancellation, and a non-null one as success.
     * Clearing afterwards stops the onDestroy that follows from sending a second, conflicting
     * cancel.
     */
    @Override
    public void finish() {
        if (mDelegate.getResult() == null) {
            notifyAuthCanceled();
        } else {
            notifyAuthResult();
        }
        clearAuthenticatorResponses();
        super.finish();
    }

    public T getAuthDelegate() {
        return mDelegate;
    }

    /**
     * onActivityResult reads the result back as a bundle extra under the same key.
     */
    protected Intent getAuthorizationIntentData() {
        Intent data = new Intent();
        data.putExtra(AUTHORIZATION_RESULT_KEY, mDelegate.getResult());
        return data;
    }

    protected BaseAuthFragment.LoginChecker getLoginChecker() {
        if (mLoginChecker == null) {
            mLoginChecker = new BaseAuthFragment.DefaultLoginChecker();
        }
        return mLoginChecker;
    }

    public MailLoginFragment getLoginFragment() {
        return (MailLoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
    }

    protected void goToAccount(String account) {
        getAuthDelegate().goToAccount(account, this);
    }

    /**
     * Returns true only when the bundle holds a non-empty "login_extra_xmail_migration_from"; a
     * null bundle gives false.
     */
    final boolean isAnyXmailMigration(Bundle extraBundle) {
        if (extraBundle == null) {
            return false;
        }
        String migrationFromAccount = extraBundle.getString("login_extra_xmail_migration_from");
        return !TextUtils.isEmpty(migrationFromAccount);
    }

    /**
     * Because this returns true, createVKConnectDelegate destroys the delegate and returns null
     * unless a subclass overrides this method.
     */
    protected boolean isVkConnectSignInDelegateDisabled() {
        return true;
    }

    public void onAccountAdded() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data overwrites the delegate result, with null if the extra is absent,
        // before the request code is examined.
        if (data != null) {
            final Bundle result = data.getBundleExtra(AUTHORIZATION_RESULT_KEY);
            mDelegate.setResult(result);
        }

        // For registration, RESULT_OK and 14 pass the result on and finish. Every other code goes
        // to onFailRegistration, which finishes by default.
        if (requestCode == REQUEST_CODE_REGISTRATION) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                case 14:
                    setResult(Activity.RESULT_OK, getAuthorizationIntentData());
                    finish();
                    break;
                default:
                    onFailRegistration();
            }
        }

        // For the welcome screen, RESULT_OK, RESULT_CANCELED and 14 all count as an added account,
        // which finishes the activity by default.
        if (requestCode == REQUEST_CODE_WELCOME && (resultCode == Activity.RESULT_OK
                || resultCode == Activity.RESULT_CANCELED
                || resultCode == 14)) {
            onAccountAdded();
        }
    }

    protected void onAuthSucceeded(Bundle resultBundle) {
        getAuthDelegate().onAuthSucceeded(this, resultBundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start adds the login fragment; on recreation the fragment manager restores
        // it itself.
        if (savedInstanceState == null) {
            final Bundle extra = getAuthDelegate().getExtraAuthParameters(this);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, createLoginFragment(getAuthDelegate().getAccountType(), extra), LOGIN_FRAGMENT_TAG)
                    .commit();
            // Running the transaction now lets getLoginFragment find the fragment by tag
            // immediately, instead of returning null until the commit runs.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            mDelegate = savedInstanceState.getParcelable(AUTHORIZATION_DELEGATE);
            restoreLifecycleDelegates(savedInstanceState.getParcelableArrayList(LIFECYCLE_DELEGATES));
            dispatchCreate();
        }

        // The response is read from the intent on both fresh and restored starts, because the list
        // itself is not saved.
        AccountAuthenticatorResponse accountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (accountAuthenticatorResponse != null) {
            addAuthenticatorResponse(accountAuthenticatorResponse);
        }

    }

    @Override
    protected void onDestroy() {
        // During a configuration change the responses are left unanswered, since the recreated
        // instance collects the launching intent's response again.
        if (!isChangingConfigurations()) {
            notifyAuthCanceled();
            clearAuthenticatorResponses();
        }
        // Delegates are destroyed even on a configuration change; the copies written to saved
        // state are reattached in onCreate.
        destroyLifecycleDelegates();
        super.onDestroy();
    }

    protected void onFailRegistration() {
        finish();
    }

    @Override
    public void onMessageHandle(Message message) {
        message.accept(new AuthUIVisitor());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Later intents can bring further responses, and all of them are answered together on
        // finish.
        final AccountAuthenticatorResponse accountAuthenticatorResponse
                = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (accountAuthenticatorResponse != null) {
            addAuthenticatorResponse(accountAuthenticatorResponse);
        }
        dispatchNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the AuthDelegate and each LifecycleDelegate are written as Parcelables; the values
        // are copied into a list because the map itself is not stored.
        outState.putParcelable(AUTHORIZATION_DELEGATE, mDelegate);
        outState.putParcelableArrayList(LIFECYCLE_DELEGATES, new ArrayList<>(mLifecycleDelegates.values()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Orientation is forced to portrait on every start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchStop();
    }

    /**
     * Has no effect when no responses were collected.
     */
    protected void performResponseAction(AuthenticatorResponseAction action) {
        for (AccountAuthenticatorResponse response : mAuthenticatorResponseList) {
            action.perform(response);
        }
    }

    protected void setLoginChecker(BaseAuthFragment.LoginChecker loginChecker) {
        mLoginChecker = loginChecker;
    }

    public void startAuthenticate(String login, String password, Authenticator.Type type) {
        startAuthenticate(login, password, type, null);
    }

    /**
     * accountType must be the exact name of an Authenticator.Type constant, otherwise valueOf
     * throws IllegalArgumentException. The password is always null on this path.
     */
    protected void startWebView(String accountType, String login) {
        startAuthenticate(login, null, Authenticator.Type.valueOf(accountType));
    }

    protected void switchToAccount(String accountName ) {
        getAuthDelegate().switchToAccount(accountName, this);
    }

    protected boolean checkAccountAlreadyLogin(String login) {
        return getLoginChecker().checkLogin(this, login);
    }

    /**
     * Analytics are tracked before the branch, so a switch to an existing account is counted as
     * well. An already-logged-in login still goes to the fragment when an xmail migration is
     * requested.
     */
    public void startAuthenticate(String login, String password, Authenticator.Type type, Bundle extraBundle) {
        trackAuthStart(type);
        if (checkAccountAlreadyLogin(login) && !isAnyXmailMigration(extraBundle)) {
            switchToAccount(login);
        } else {
            getLoginFragment().startAuthentication(login, password, type, extraBundle);
        }
    }

    /**
     * Turns incoming messages into calls on the enclosing activity.
     */
    protected class AuthUIVisitor extends BaseMessageVisitor {

        public AuthUIVisitor() {
        }

        @Override
        public void authenticate(Message message) {
            // Reads the login, password, type name and nested extra bundle from fixed keys; the
            // type string must name an Authenticator.Type constant.
            startAuthenticate(message.getBundle().getString("authAccount"),
                    message.getBundle().getString("password"),
                    Authenticator.Type.valueOf(message.getBundle().getString("mailru_accountType")),
                    message.getBundle().getBundle(EXTRA_BUNDLE));
        }

        @Override
        public void onAuthSucceeded2(Message message) {
            onAuthSucceeded(message.getBundle());
        }

        @Override
        public void onRegistrationStarted(Message message) {
            // The delegate is created and destroyed straight away. With the default disabled flag
            // it comes back null, having already been destroyed inside createVKConnectDelegate.
            final VKConnectSignInDelegate signInDelegate = createVKConnectDelegate();
            if (signInDelegate != null) {
                signInDelegate.onDestroy();
            }
        }
    }

    private interface AuthenticatorResponseAction {
        void perform(AccountAuthenticatorResponse response);
    }

    /**
     * The type parameter does not affect create, which returns a plain LifecycleDelegate that
     * callers cast.
     */
    private interface DelegateCreator<T extends LifecycleDelegate> {
        LifecycleDelegate create();
    }
}
