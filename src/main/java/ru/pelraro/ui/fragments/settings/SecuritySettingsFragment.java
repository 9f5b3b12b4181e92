/*
 * Lists the accounts that pass the profile validity check and lets the user end all sessions of
 * one of them. Tapping an avatar opens a confirmation dialog when online, or a restore-connection
 * snackbar when offline. The dialog answers through onRequestResult, which wraps the login in a
 * TerminateSessionsAccessEvent and hands it to the accessor component. That event's handler
 * reports a network or termination error, or on success rebuilds the list and starts a credential
 * update for the login. onCreate must run before onCreateView, which reads the data manager and
 * visibility controller it sets, and updateList needs the adapter that onCreateView creates.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.settings.ChooseAccountActivity;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.NetworkUtils;

public class SecuritySettingsFragment extends AbstractAccessFragment implements SnackbarUpdater {
    private static final Log LOG = Log.getLog("AccountAvatarAndNameFragment");
    private static String TERMINATE_SESSIONS_TAG = "TERMINATE_SESSIONS_TAG";
    protected CommonDataManager dataManager;

    private AccountsSecurityAdapter mAccountsAdapter;
    private AccountManagerWrapper mAccountManagerWrapper;
    private VisibilityController mVisibilityController;
    private SnackbarUpdaterImpl snackbarUpdater;

    /**
     * Carries the login whose sessions are to be ended; results come back to the fragment through
     * the handler built in getCallHandler.
     */
    private static class TerminateSessionsAccessEvent extends FragmentAccessEvent<SecuritySettingsFragment, DataManager.TerminateSessionListener> {

        /**
         * Fixes the Java serialization version of this event class.
         */
        private static final long serialVersionUID = 9122344236379489979L;
        private final String mLogin;

        protected TerminateSessionsAccessEvent(SecuritySettingsFragment securitySettingsFragment, String mLogin) {
            super(securitySettingsFragment);
            this.mLogin = mLogin;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Passes the login together with this event, as the listener, to the data manager's
            // loadFolderList call; the access may fail with the AccessibilityException that this
            // method declares.
            getDataManagerOrThrow().loadFolderList(mLogin, this);
        }

        @NonNull
        @Override
        protected DataManager.TerminateSessionListener getCallHandler(@NonNull final SecuritySettingsFragment fragment) {
            // Each callback acts only while the fragment is attached, since the reporting and
            // credential calls it makes need the fragment's context and activity.
            return new DataManager.TerminateSessionListener() {
                @Override
                public void onRetryLimitExceeded(String error) {
                    if (fragment.isAdded()) {
                        fragment.showNetworkError(error);
                    }
                }

                @Override
                public void onError(String login) {
                    if (fragment.isAdded()) {
                        fragment.showTerminateError(login);
                    }
                }

                @Override
                public void onSuccess() {
                    if (fragment.isAdded()) {
                        // Uses the login captured in the event, not a value from the callback.
                        fragment.refreshCredentials(mLogin);
                    }
                }
            };
        }
    }

    /**
     * Builds a new list on each call, holding only the accounts that MailboxProfileUtils accepts
     * with the account manager wrapper; if none pass, the list is empty.
     */
    private List getValidAccounts() {
        List profiles = new ArrayList();
        List<MailboxProfile> accounts = dataManager.getAccounts();
        for (MailboxProfile account : accounts) {
            if (MailboxProfileUtils.isValid(account, mAccountManagerWrapper)) {
                profiles.add(account);
            }
        }
        LOG.d("getValidAccounts() " + profiles);
        return profiles;
    }

    /**
     * The argument comes from onError as a login and is only sent to analytics; the user sees a
     * fixed message.
     */
    private void showTerminateError(String message) {
        AppReporter.obtain(getContext())
                .builder()
                .withTextRes(R.string.terminate_sessions_error)
                .report();
        MailAppDependencies.analytics(getContext()).securityError(message);
    }

    private void showNetworkError(String message) {
        AbstractErrorReporter.obtain(getContext()).builder()
                .withTextRes(R.string.network_error_timeout)
                .report();
        MailAppDependencies.analytics(getContext()).securityError(message);
    }

    /**
     * Refreshes the list first, then builds the account from the login with the app's account
     * type. The options bundle carries the configured login pattern for which OAuth is suppressed,
     * and the wrapper is asked to update the credentials with the current activity.
     */
    private void refreshCredentials(String userName) {
        updateList();
        Account newAccount = new Account(userName, "com.my.mail");
        Bundle options = new Bundle();
        Pattern existingLoginSuppressedOauth = ConfigurationRepository.from(getContext()).getConfiguration().getExistingLoginSuppressedOauth();
        new Authenticator.OAuthSuppressSetterGetter(options).setSuppressOauthPattern(existingLoginSuppressedOauth);
        MailApplication application = (MailApplication) getActivity().getApplicationContext();
        AccountManagerWrapper wrapper = application.getAccountManagerWrapper();
        wrapper.updateCredentials(newAccount, "ru.pelraro", options, getActivity(), null, null);
        AppReporter.obtain(getContext())
                .builder()
                .withTextRes(R.string.terminate_sessions_success)
                .report();
    }

    private void setupAccountsList(ListView accountsList, View footerView) {
        // The avatar callback checks the network at tap time, so the dialog opens only while
        // online.
        mAccountsAdapter = new AccountsSecurityAdapter(getActivity(), getValidAccounts(), new AccountsSecurityAdapter.AvatarClickedCallback() {
            @Override
            public void onAvatarClicked(MailboxProfile profile) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    showTerminateDialog(profile.getLogin());
                } else {
                    showRestoreInternetSnackbar(SecuritySettingsFragment.this);
                }
            }
        }, mVisibilityController);
        // The footer is added before the adapter is set, an order ListView required on older
        // platform versions.
        accountsList.addFooterView(footerView);
        accountsList.setAdapter(mAccountsAdapter);
    }

    private void showTerminateDialog(String userName) {
        LOG.d("terminateClicked " + userName);
        TerminateSessionsDialog terminateSessionsDialog = TerminateSessionsDialog.newInstance(userName);
        // The dialog's answer returns to this fragment under TERMINATE_SESSIONS and is handled in
        // onRequestResult.
        terminateSessionsDialog.setTargetFragmentWithCode(this, RequestCode.TERMINATE_SESSIONS);
        terminateSessionsDialog.show(getFragmentManager(), TERMINATE_SESSIONS_TAG);
    }

    private void terminateSessions(String userName) {
        LOG.d("terminateSessions " + userName);
        // The work runs through the accessor component so the event can deliver its result to this
        // fragment; the analytics action is logged as soon as the request is handed off, before
        // any result arrives.
        getAccessorComponent().access(new TerminateSessionsAccessEvent(this, userName));
        MailAppDependencies.analytics(getContext()).securityAction();
    }

    @Override
    public void onRequestResult(RequestCode code, int resultCode, Intent data) {
        // Only a confirmed terminate dialog acts here; every result, matching or not, is still
        // passed to the base class afterwards.
        if (code == RequestCode.TERMINATE_SESSIONS && resultCode == Activity.RESULT_OK) {
            LOG.d("onActivityResult REQUEST_TERMINATE_SESSIONS ");
            // The dialog returns the login under this extra key.
            String userName = data.getStringExtra("EXTRA_PROFILE");
            terminateSessions(userName);
        }
        super.onRequestResult(code, resultCode, data);
    }

    @Override
    public void dismissSnackbar(SnackbarParams params) {
        snackbarUpdater.dismissSnackbar(params);
    }

    @Override
    public boolean showSnackbar(SnackbarParams params) {
        snackbarUpdater.show(params);
        // Always reports the snackbar as shown.
        return true;
    }

    @Override
    public void replaceSnackbar(SnackbarParams oldParams, SnackbarParams newParams) {
        snackbarUpdater.replaceSnackbar(oldParams, newParams);
    }

    public void updateList() {
        LOG.d("updateList()");
        // Re-reads the valid accounts so the adapter holds the current set.
        mAccountsAdapter.setProfiles(getValidAccounts());
        // The data set is reported as changed, so the list rebuilds its rows from the
        // new profiles.
        mAccountsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = CommonDataManager.from(getActivity());
        mAccountManagerWrapper = Authenticator.getAccountManagerWrapper(getContext());
        // This controller supplies the permissions text shown in the footer and is also passed to
        // the adapter.
        mVisibilityController = VisibilityController.SMS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.security_settings_fragment, container, false);
        Toolbar toolbar = layout.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.security);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Snackbars shown through this fragment's SnackbarUpdater methods go into the coordinator
        // layout, so those methods need onCreateView to have run.
        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) layout.findViewById(R.id.coordinator_layout),
                inflater, getContext());
        ListView accountsList = layout.findViewById(R.id.accounts_list);
        // Footer text is the tap hint, a blank line, then the permissions text from the visibility
        // controller.
        String footerText = getString(R.string.tap_to_terminate)
                + "\n\n" + mVisibilityController.getPermissionsStr(getActivity());
        int footerHorMargin = getResources().getDimensionPixelSize(R.dimen.account_security_footer_margin);
        View footerView = ChooseAccountActivity.createFooterView(getActivity(), footerText, footerHorMargin);
        setupAccountsList(accountsList, footerView);
        return layout;
    }
}
