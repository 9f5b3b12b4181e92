/*
 * Resolves authorization failures for a host activity. A missing profile starts the add-account
 * flow. An unauthorized profile starts a credential update, or, for a PIN-enabled account,
 * switches the active account and re-authorizes child accounts. Account manager requests go
 * through static composite callbacks, so a second processor joins a running request instead of
 * starting another, and each composite clears its static slot when it completes. Each instance
 * callback resets its own field when done, then retries or cancels access.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.consumer.AccountManagerCallbackHandler;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.logic.sync.ChildAccountsAuthManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.CastUtils;

public class AuthAccessProcessor extends AccessProcessor<AuthAccessProcessor.Host> {
    private static final long serialVersionUID = -3440242053900288598L;

    private static final Log log = Log.getLog("AuthAccessProcessor");

    /**
     * Non-null while this instance waits on an update-credentials request, which stops a second
     * request from starting.
     */
    private transient AccountManagerCallback updateCredentialsCallback;
    private transient AccountManagerCallback<Bundle> addAccountCallback;
    /**
     * Static, so all processors in the process share one pending add-account request; the
     * composite's onCompleted hook clears it.
     */
    private static CompositeAccountManagerCallback<Bundle> addAccountCompositeCallback;
    private static CompositeAccountManagerCallback<Bundle>  updateCredentialsCompositeCallback;
    /**
     * Login whose credentials are being updated; checkCredentialsResolved reads it and then clears
     * it.
     */
    private String login;

    public interface Host {
        boolean isStateGood();

        Collection<LogoutObserver> getLogoutObservers();

        AccountManagerWrapper getAccountManager();

        @NonNull
        FragmentActivity getActivity();

        boolean isFinishing();
    }

    public interface LogoutObserver {
        void onLogout(String login, Context context);
    }

    /**
     * Registers the callback first, so a later retryAccess or cancelAccess reaches it. An existing
     * profile is updated only if the host is present, not finishing, and no other actions are
     * pending.
     */
    public void onAuthAccessDenied(AccessCallBack callBack, @Nullable MailboxProfile profile) {
        addAccessCallback(callBack);
        Host host = getHost();
        if(profile == null) {
            // Профиля не существует - добавляем аккаунт
            addAccount();
        }else if(host != null && !host.isFinishing() && !hasPendingActions()) {
            updateCredentials(profile);
        }
    }

    /**
     * Does nothing while this instance already has a pending callback. Otherwise the callback
     * joins the shared composite if addCallback accepts it. If there is no composite or it
     * refuses, a new one is created and set to clear itself on completion, and the add-account
     * request is sent with callbacks on the main looper.
     */
    private void addAccount() {
        log.i("Adding new account");
        if (addAccountCallback == null) {
            addAccountCallback = new BundleAccountManagerCallback();
            boolean added = addAccountCompositeCallback != null && addAccountCompositeCallback.addCallback(addAccountCallback);
            if (!added) {
                log.i("Creating new composite add account callback");
                addAccountCompositeCallback = new CompositeAccountManagerCallback<>();
                addAccountCompositeCallback.addCallback(addAccountCallback);
                addAccountCompositeCallback.setOnCompleted(AuthAccessProcessor::clearAddAccountCompositeCallback);
                getHost().getAccountManager().addAccount("com.my.mail", "ru.pelraro",
                        null, null, getHost().getActivity(),
                        addAccountCompositeCallback, new Handler(Looper.getMainLooper()));
            }
        }
    }

    /**
     * Resets the shared slot so the next request creates a fresh composite; null is returned for
     * the Unit the hook expects.
     */
    private static Unit clearAddAccountCompositeCallback() {
        addAccountCompositeCallback = null;
        return null;
    }

    private static Unit clearUpdateCredentialsCompositeCallback() {
        updateCredentialsCompositeCallback = null;
        return null;
    }

    /**
     * Reports the domains in use, worked out from all account names and this profile.
     */
    private void updateAnalytics(MailboxProfile profile) {
        Set domains = CommonDataManager.from(getHost().getActivity()).getAccountNames();
        String usedDomains = new UsedDomainsEvaluator(domains).evaluate(profile);
        MailAppDependencies.analytics(getHost().getActivity()).updateCredentialsAnalytics(usedDomains);
    }

    private void updateCredentials(MailboxProfile profile) {
        log.d("update credentials about to appear");
        DataManager dataManager = CommonDataManager.from(getHost().getActivity());
        // A PIN-enabled profile gets no credential prompt. If an auth token is stored, the account
        // that getAccount returns for it becomes active, and child accounts are forced to
        // re-authorize.
        if (dataManager.isPinEnabled(profile.getLogin())) {
            log.d("try update parent mode accounts");
            if (getHost() == null) {
                log.d("host is null cannot update");
                return;
            }

            final FragmentActivity activity = getHost().getActivity();
            String token = dataManager.getAuthToken(profile.getLogin());
            if (token != null) {
                log.d("parental account found. set active");
                dataManager.setAccount(dataManager.getAccount(token));
            }
            ChildAccountsAuthManager childAccountsAuthManager = ChildAccountsAuthManager.from(activity);
            childAccountsAuthManager.requestForceAuth();
            childAccountsAuthManager.tryAuthChildAccounts(activity);
        }else if (updateCredentialsCallback == null) {
            updateAnalytics(profile);
            // Stores the login in the field while notifying logout observers;
            // isOtherLoginUnauthorized and checkCredentialsResolved rely on it.
            notifyLogout(login = profile.getLogin());

            updateCredentialsCallback = new UpdateCredentialsCallback();

            Account account = new Account(profile.getLogin(), "com.my.mail");
            AccountManagerWrapper accountManager = getHost().getAccountManager();
            // Clears the stored password before asking for new credentials. The options carry the
            // profile type and the pattern of logins for which OAuth is suppressed.
            accountManager.clearPassword(account);
            Bundle options = new Bundle();
            options.putString("mailru_accountType", profile.getType().toString());
            FragmentActivity activity= getHost().getActivity();
            Pattern setGetter = ConfigurationRepository.from(activity).getConfiguration().getExistingLoginSuppressedOauth();
            new Authenticator.OAuthSuppressSetterGetter(options).setSuppressOauthPattern(setGetter);
            // If the activity's intent names a different login that is still authorized, the
            // update is dropped and the guard field is reset, so a later call can try again.
            if (isOtherLoginUnauthorized(activity, accountManager)) {
                updateCredentialsCallback = null;
                return;
            }
            // Accounts whose stored auth token equals this login are logged out first; the update
            // request is sent only from the completion listener.
            final List<MailboxContext> children = getChildAccounts(login, dataManager);
            final List logoutAccounts = children;
            log.d("update credentials for " + login + ". parent accounts to delete: " + children.size());
            logoutAccounts(logoutAccounts, dataManager, new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    addCallback();
                }

                private void addCallback() {
                    // Uses the same join-or-create steps as addAccount, with the
                    // update-credentials composite and no handler.
                    boolean added = updateCredentialsCompositeCallback != null && updateCredentialsCompositeCallback.addCallback(updateCredentialsCallback);
                    if (!added) {
                        log.i("Creating new composite update credentials callback");
                        updateCredentialsCompositeCallback = new CompositeAccountManagerCallback<>();
                        updateCredentialsCompositeCallback.addCallback(updateCredentialsCallback);
                        updateCredentialsCompositeCallback.setOnCompleted(AuthAccessProcessor::clearUpdateCredentialsCompositeCallback);
                        accountManager.updateCredentials(account, "ru.pelraro",
                                options, getHost().getActivity(), updateCredentialsCompositeCallback,
                                null);
                    }
                }
            });



        }
    }

    /**
     * True when the intent's account name differs from the login being updated and that account is
     * not unauthorized; the login field must already be set.
     */
    private boolean isOtherLoginUnauthorized(Activity activity, AccountManagerWrapper accountManager) {
        final String loginFromIntent = BaseMailActivity.getAccountNameFromIntent(activity);
        return loginFromIntent != null && !login.equals(loginFromIntent) &&
                !MailboxProfileUtils.isUnauthorized(loginFromIntent, accountManager, activity);

    }

    private void logoutAccounts(List logoutAccounts, DataManager dataManager, DataManager.OnCompleteListener onCompleteListener) {
        dataManager.logoutAccounts(logoutAccounts,
                CastUtils.safeCast(getHost().getActivity(), DataManager.LogoutLastAccountListener.class),
                CastUtils.safeCast(getHost().getActivity(), DataManager.LogoutAccountAsyncListener.class),
                onCompleteListener);
    }

    /**
     * Collects the PIN-enabled profiles whose auth token equals the given login, wrapped as
     * mailbox contexts; the list is empty if there are none.
     */
    private List<MailboxContext> getChildAccounts(String login, DataManager dataManager) {
        List<MailboxProfile> allAccountProfiles = dataManager.getAccounts();
        List<MailboxContext> parentModeAccounts = new ArrayList<>();
        for (MailboxProfile allAccountProfile : allAccountProfiles) {
            if (dataManager.isPinEnabled(allAccountProfile.getLogin())
                    && Objects.equals(dataManager.getAuthToken(allAccountProfile.getLogin()), login)) {
                parentModeAccounts.add(new BaseMailboxContext(allAccountProfile));

            }
        }
        return parentModeAccounts;
    }

    /**
     * True when every app account is unauthorized, and also when there are no accounts.
     */
    private boolean areAllUnauthorized(AccountManagerWrapper accountManager, Context context) {
        Account[] accounts = accountManager.getAppAccounts();
        for (Account account : accounts) {
            if (!MailboxProfileUtils.isUnauthorized(account.name, accountManager, context)) {
                return false;
            }
        }
        return true;
    }

    private void notifyLogout(String login) {
        FragmentActivity activity = getHost().getActivity();
        for (LogoutObserver logoutObserver : getHost().getLogoutObservers()) {
            logoutObserver.onLogout(login, activity);
        }
    }

    /**
     * After the base cancel, finishes the host activity when checkCredentialsResolved finds
     * nothing left to resolve.
     */
    @Override
    protected boolean cancelAccess() {
        final boolean cancelled = super.cancelAccess();
        if (checkCredentialsResolved()) {
            getHost().getActivity().finish();
        }
        return cancelled;
    }

    /**
     * A missing host gives false, and no tracked login gives true. Otherwise the result is true
     * when that login is authorized now or when all accounts are unauthorized. The login is
     * cleared either way, so this check is made once per update.
     */
    private boolean checkCredentialsResolved() {
        boolean credentialsUpdated = true;
        Host host = getHost();
        if (host == null) {
            return false;
        }
        if (login != null) {
            AccountManagerWrapper accountManager = host.getAccountManager();
            Context context = host.getActivity().getApplicationContext();
            credentialsUpdated = !MailboxProfileUtils.isUnauthorized(login, accountManager, context)
                    || areAllUnauthorized(accountManager, context);
            login = null;
        }
        return credentialsUpdated;
    }

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve()
                && getHost().isStateGood()
                && !getHost().isFinishing();
    }

    /**
     * Both error outcomes reset the owning field and cancel access; a received account resets it
     * and retries access. The reset comes first, so the retry can start a new request.
     */
    private abstract class AuthCallback implements AccountManagerCallback<Bundle> {
        abstract void onCallbackDone();
        @Override
        public void run(AccountManagerFuture future) {
            new AccountManagerCallbackHandler(future) {
                @Override
                public void onAuthenticatorError() {
                    AuthCallback.this.onCallbackDone();
                    AuthAccessProcessor.this.cancelAccess();
                }

                @Override
                public void onOperationError() {
                    AuthCallback.this.onCallbackDone();
                    AuthAccessProcessor.this.cancelAccess();
                }

                @Override
                public void onAccountReceived(String accountName) {
                    AuthCallback.this.onCallbackDone();
                    AuthAccessProcessor.this.retryAccess();
                }
            };
        }
    }

    private class UpdateCredentialsCallback extends AuthCallback {

        @Override
        void onCallbackDone() {
            updateCredentialsCallback = null;
        }
    }

    private class BundleAccountManagerCallback extends AuthCallback {
        @Override
        void onCallbackDone() {
            addAccountCallback = null;
        }
    }
}
