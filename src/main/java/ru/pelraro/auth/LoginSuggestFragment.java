/*
 * Offers the user a saved sign-in once the fragment resumes, first from Smart Lock credentials and
 * otherwise from device AccountManager accounts, shown as a panel that slides up. onResume
 * connects the Google API client and, unless a suggestion was already shown, requests a
 * credential. onResult then logs in with a password, opens the account-manager login screen,
 * starts a resolution dialog, or falls back to checkAccountManager. Results of the started
 * activities return through onActivityResult, which tags them with their source. The suggestShown
 * flag, saved across recreation, stops repeat suggestions, and two counters in default shared
 * preferences cap Smart Lock tries and panel shows at five each.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.NetworkUtils;

/**
 * The fragment acts as its own Google API connection listener and as the callback for the
 * credential request, so onResult below receives the Smart Lock answer.
 */
@AndroidEntryPoint
public abstract class LoginSuggestFragment extends Hilt_LoginSuggestFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<CredentialRequestResult> {

    private final static Log log = Log.getLog("LoginSuggestFragment");

    /**
     * The three request codes differ so that onActivityResult and tagIntentSource can tell the
     * launches apart, and isAuthRequestCode exposes them to the host.
     */
    private static final int SMART_LOCK_LOGIN_REQUEST = 3467;
    private static final int ACCOUNT_MANAGER_LOGIN_REQUEST = 3468;
    /**
     * Used when a Smart Lock credential leads to the account-manager screen, so that result is
     * tagged and reported as SmartLock rather than AccountManager.
     */
    private static final int ACCOUNT_MANAGER_LOGIN_REQUEST_SMART = 3469;
    /**
     * A result code counted as success alongside RESULT_OK. When it arrives with data,
     * onActivityResult hands that data to the fragment navigator before any request-code handling.
     */
    private static final int RESULT_IMAP_CHANGED = 14;
    /**
     * These keys hold counters in default shared preferences, so the limits of five persist across
     * launches. This class only ever increments them.
     */
    private static final String SMART_LOCK_TRY_COUNT = "smart_lock_try_count";
    private static final String ACCOUNT_MANAGER_SHOW_TIME = "account_manager_show_time";
    private static final String SMART_LOCK_EVENT_SOURCE = "SmartLock";
    private static final String ACCOUNT_MANAGER_EVENT_SOURCE = "AccountManager";

    @Inject
    Analytics analytics;
    /**
     * When null, the fragment neither suggests anything on resume nor disconnects on stop.
     */
    private LoginSuggestSettings settings;
    private GoogleApiClient googleApiClient;
    private CredentialRequest credentialRequest;
    private AuthMessageCallback authMessageCallback;

    private View suggestContainer;
    private View suggestView;
    private ImageView avatarView;
    private TextView titleView;
    private TextView usernameView;
    /**
     * Set once any suggestion or resolution dialog is shown. It is restored from saved state so a
     * recreated fragment does not suggest again.
     */
    private boolean suggestShown = false;

    /**
     * The connection callbacks only log. requestSmartLockCredential is called right after connect,
     * without waiting for onConnected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        log.i("onConnected");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        log.e("onConnectionFailed");

    }

    @Override
    public void onConnectionSuspended(int i) {
        log.w("onConnectionSuspended");
    }

    /**
     * Hides the panel and reports the close. It leaves the show counter as it is, so a closed
     * panel still counts toward the limit of five.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            analytics.closeAccountManager();
            dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client is created once per fragment, while connect and disconnect pair up in
        // resumeSuggest and onStop.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.CREDENTIALS_API).build();
        // Password-login support lets a returned Credential carry a password, which
        // handleCredential uses to choose between a direct login and the account-manager screen.
        credentialRequest = new CredentialRequest.Builder()
                .setSupportsPasswordLogin(true)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_suggest_fragment, container, false);

        suggestContainer = view.findViewById(R.id.suggest_container);

        suggestView = view.findViewById(R.id.suggest_view);

        avatarView = (ImageView) view.findViewById(com.vk.commonid.R.id.image);
        titleView = (TextView) suggestContainer.findViewById(R.id.text);
        usernameView = (TextView) suggestContainer.findViewById(R.id.username);

        suggestContainer.findViewById(R.id.close_button).setOnClickListener(closeClickListener);

        // Read after the views exist. A null result leaves the fragment inert, and
        // setLoginSuggestSettings may replace the value later.
        settings = getLoginSuggestSettings();

        // The saved flag is restored only when settings exist, because without them nothing is
        // ever suggested.
        if (savedInstanceState != null && settings != null) {
            suggestShown = savedInstanceState.getBoolean("suggest_was_shown");
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Kept only while attached. loginWithCredential sends the AUTHENTICATE message through it.
        if (context instanceof AuthMessageCallback) {
            authMessageCallback = (AuthMessageCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so a detached fragment holds no reference to its host.
        authMessageCallback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (settings != null) {
            resumeSuggest();
        }
    }

    /**
     * Does nothing while offline. Otherwise it connects on every resume, and only while no
     * suggestion has been shown does it pick Smart Lock or the account manager.
     */
    private void resumeSuggest() {
        log.d("onResume, settings= " + settings);
        Context context = getContext();
        if (context != null && NetworkUtils.isNetworkConnected(context)) {

            googleApiClient.connect();
            if (!suggestShown) {
                if (settings.isSmartLockEnabled()) {
                    // Counts 0 through 4 allow a request. After five tries the count is 5, so
                    // Smart Lock is skipped, the limit event is sent, and the account manager is
                    // checked instead.
                    if (getSmartLockTryCount() < 5) {
                        requestSmartLockCredential();
                    } else {
                        analytics.smartLockLimitExceeded();
                        checkAccountManager();
                    }
                } else {
                    checkAccountManager();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the flag that onCreateView restores under the same key.
        outState.putBoolean("suggest_was_shown", suggestShown);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Mirrors the settings check in onResume, which is the only place connect is called.
        if (settings != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Lets the host recognise results that belong to this fragment's launches.
     */
    public static boolean isAuthRequestCode(int requestCode) {
        return requestCode == SMART_LOCK_LOGIN_REQUEST
                || requestCode == ACCOUNT_MANAGER_LOGIN_REQUEST
                || requestCode == ACCOUNT_MANAGER_LOGIN_REQUEST_SMART;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tags the intent first, so the navigator and the handlers below all see the "from" extra.
        tagIntentSource(requestCode, data);
        // This code with data short-circuits to navigation. Without data it falls through to the
        // switch, where the handlers count it as success.
        if (resultCode == RESULT_IMAP_CHANGED && data != null) {
            getFragmentNavigator().navigate(data);
            return;
        }
        switch (requestCode) {
            case SMART_LOCK_LOGIN_REQUEST:
                handleSmartLockResult(resultCode, data);
                break;
            case ACCOUNT_MANAGER_LOGIN_REQUEST:
                handleAccountManagerResult(resultCode, data, "AccountManager_Action");
                break;
            case ACCOUNT_MANAGER_LOGIN_REQUEST_SMART:
                handleAccountManagerResult(resultCode, data, "SmartLock_Action");
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Treats RESULT_OK and RESULT_IMAP_CHANGED as a chosen credential, read from the
     * Credential.EXTRA_KEY extra. Any other code reports that Smart Lock was closed.
     */
    private void handleSmartLockResult(final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK || resultCode == RESULT_IMAP_CHANGED) {
            final Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            handleCredential(credential);
        } else {
            analytics.closeSmartLock();
            log.e("Credential Read onActivityResult: NOT OK");
        }
    }

    private void handleCredential(Credential credential) {
        final String login = credential.getId();
        if (isValidEmail(login)) {
            Authenticator.Type authenticatorType = getAuthenticatorType(login);
            if (credential.getPassword() != null && authenticatorType == Authenticator.Type.DEFAULT) {
                analytics.smartLockResult("OneAccountWithPassword");
                loginWithCredential(login, credential, authenticatorType);
            } else {
                analytics.smartLockResult("OneAccountWithoutPassword");
                startAccountManagerLogin(new String[]{login}, ACCOUNT_MANAGER_LOGIN_REQUEST_SMART);
            }
        } else {
            showToast(getString(R.string.mapp_err_auth), false);
        }
    }

    /**
     * Overridable, so subclasses can decide which authenticator type a login maps to. Only the
     * DEFAULT type permits a direct password login.
     */
    @NonNull
    protected Authenticator.Type getAuthenticatorType(String login) {
        return Authenticator.resolveType(login, null);
    }

    /**
     * On success the host activity returns RESULT_OK and finishes. The finish event is still sent
     * afterwards whenever a "selected_account" extra names the login, with its domain and the
     * success flag.
     */
    private void handleAccountManagerResult(int resultCode, Intent data, String eventSource) {
        boolean success = resultCode == Activity.RESULT_OK || resultCode == RESULT_IMAP_CHANGED;
        if (success) {
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        String login = data == null ? null : data.getStringExtra("selected_account");
        if (login != null) {
            analytics.sendLoginSuggestFinish(eventSource, DomainUtils.getDomain(login), success);
        }
    }

    /**
     * Writes the source into the result intent itself. Request codes not handled here are left
     * untouched.
     */
    private void tagIntentSource(int requestCode, Intent data) {
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case SMART_LOCK_LOGIN_REQUEST:
            case ACCOUNT_MANAGER_LOGIN_REQUEST_SMART:
                data.putExtra("from", SMART_LOCK_EVENT_SOURCE);
                break;
            case ACCOUNT_MANAGER_LOGIN_REQUEST:
                data.putExtra("from", ACCOUNT_MANAGER_EVENT_SOURCE);
                break;
        }
    }

    @Override
    public void onResult(@NonNull CredentialRequestResult credentialRequestResult) {
        // Ignores results that arrive after a suggestion was shown or while the fragment is not
        // resumed.
        if (!suggestShown && isResumed()) {
            final Status credentialRequestResultStatus = credentialRequestResult.getStatus();
            if (credentialRequestResultStatus.isSuccess()) {
                // The flag is set before the logged-in check. A credential for an account already
                // in the app therefore ends the flow with no try counted and no account-manager
                // fallback.
                suggestShown = true;
                final Credential credential = credentialRequestResult.getCredential();
                if (!isAccountAlreadyLoggedIn(credential.getId())) {
                    incrementSmartLockTryCount();
                    handleCredential(credential);
                }
            } else {
                resolveResult(credentialRequestResultStatus);
            }
        }
    }

    /**
     * RESOLUTION_REQUIRED opens the Smart Lock picker and blocks further suggestions. Any other
     * failure falls back to the account manager, and only SIGN_IN_REQUIRED is reported as no saved
     * accounts.
     */
    protected void resolveResult(Status status) {
        if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
            suggestShown = true;
            analytics.smartLockResult("ResolutionRequired");
            startSmartLockResolution(status);
        } else {
            checkAccountManager();
            if (status.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                analytics.smartLockResult("NoSavedAccounts");
            }
            log.e("STATUS: Unsuccessful credential request.");
        }
    }

    private void showToast(String text, boolean longLength) {
        Toast.makeText(getActivity(), text, longLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void requestSmartLockCredential() {
        log.d("loadSmartLockCredential");
        // The result goes to onResult, with a timeout of five seconds.
        PendingResult<CredentialRequestResult> pendingResult = Auth.CredentialsApi.request(googleApiClient, credentialRequest);
        pendingResult.setResultCallback(this, 5L, TimeUnit.SECONDS);
    }

    /**
     * The try is counted before launching. If the resolution cannot be sent, this is only logged,
     * yet the dialogue-view event is still reported.
     */
    private void startSmartLockResolution(Status status) {
        incrementSmartLockTryCount();
        try {
            status.startResolutionForResult(getActivity(), SMART_LOCK_LOGIN_REQUEST);
        } catch (IntentSender.SendIntentException e) {
            log.e("STATUS: Failed to send resolution.", e);
        }
        analytics.smartLockDialogueView();
    }

    private void startAccountManagerLogin(String[] accounts, int requestCode) {
        // The action comes from a string resource, and the intent is pinned to this app's package
        // so only its own activity receives it. The candidate logins travel in the "accounts"
        // extra.
        Intent intent = new Intent(getString(R.string.action_account_manager_login));
        intent.putExtra("accounts", accounts);
        intent.setPackage(requireContext().getPackageName());
        startActivityForResult(intent, requestCode);
    }

    /**
     * Accounts and the last username are read before the enabled check. For example, two matching
     * accounts with a show count of 3 give the multi-account panel. With zero accounts no panel
     * appears, and the counter does not move, since only showSuggest increments it.
     */
    private void checkAccountManager() {
        log.d("checkAccountManager,settings= " + settings);
        String[] accounts = getSignInSuggestAccounts();
        String lastUsername = getSuggestInterface().getLastUsername();
        if (settings.isAccountManagerEnabled()) {
            if (getAccountManagerShowCount() < 5) {
                if (accounts.length > 1) {
                    showMultipleAccountSuggest(accounts, lastUsername);
                    log.d("many account from account manager");
                    analytics.accountManagerResult("many");
                } else if (accounts.length == 1) {
                    showSingleAccountSuggest(accounts[0], lastUsername);
                    log.d("one account from account manager");
                    analytics.accountManagerResult("one");
                } else {
                    log.d("empty account from account manager");
                    analytics.accountManagerResult("none");
                }
            } else {
                analytics.accountManagerLimitExceeded();
            }
        }
    }

    private String[] getSignInSuggestAccounts() {
        List<String> accounts = new ArrayList<>();

        List<String> domains = settings.getDomainsForSignInSuggests();
        List<String> accountManagerTypes = settings.getAccountManagerTypesForSignInSuggests();
        Account[] raw = AccountManager.get(getActivity().getApplicationContext()).getAccounts();
        for (Account account : raw) {
            String name = account.name;
            boolean isEmail = BaseLoginScreenFragment.isValidEmail(name);

            boolean domainValid = (domains == null || domains.isEmpty())
                    || (isEmail && domains.contains(DomainUtils.extractDomain(name)));
            boolean typeValid = accountManagerTypes == null || accountManagerTypes.isEmpty()
                    || accountManagerTypes.contains(account.type);

            boolean alreadyLoggedIn = isAccountAlreadyLoggedIn(name);
            if (isEmail && domainValid && typeValid && !alreadyLoggedIn) {
                accounts.add(name);
            }
        }
        return accounts.toArray(new String[accounts.size()]);
    }

    /**
     * The multi-account panel shows a two-line title with no username and a generic avatar. A tap
     * passes every candidate account to the login screen.
     */
    private void showMultipleAccountSuggest(String[] accounts, String lastUsername) {
        String title = getString(R.string.login_suggest_sign_in_from_am);
        titleView.setText(title);
        titleView.setMaxLines(2);
        usernameView.setVisibility(View.GONE);
        getSuggestInterface().setAvatar(avatarView, getResources().getDimensionPixelSize(R.dimen.login_suggest_avatar_size));
        showSuggest(new SignInClickListener(accounts));
        suggestShown = true;
        analytics.showAccountSuggestMultiple(lastUsername);
    }

    /**
     * The single-account panel shows the account name, and its avatar is derived from that
     * account.
     */
    private void showSingleAccountSuggest(String account, String lastUsername) {
        String title = getString(R.string.login_suggest_sign_in_with);
        titleView.setText(title);
        titleView.setMaxLines(1);
        usernameView.setVisibility(View.VISIBLE);
        usernameView.setText(account);
        getSuggestInterface().setAvatarWithUsername(avatarView, account, getResources().getDimensionPixelSize(R.dimen.login_suggest_avatar_size));
        showSuggest(new SignInClickListener(new String[]{account}));
        suggestShown = true;
        analytics.showAccountSuggestSingle(DomainUtils.getDomain(account), lastUsername);
    }

    /**
     * Counts this show, then slides the panel in on the next pre-draw. The listener removes itself
     * so it runs once, offsets the container by its measured height (for example 300px below), and
     * animates it to 0 with full alpha over 200ms.
     */
    private void showSuggest(View.OnClickListener clickListener) {
        incrementAccountManagerShowCount();
        suggestView.setOnClickListener(clickListener);
        suggestContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getContainerView(LoginSuggestFragment.this).getViewTreeObserver().removeOnPreDrawListener(this);
                getContainerView(LoginSuggestFragment.this).setTranslationY(getContainerView(LoginSuggestFragment.this).getMeasuredHeight());
                getContainerView(LoginSuggestFragment.this)
                        .animate()
                        .alpha(1.0f)
                        .translationY(0)
                        .setDuration(200);
                return true;
            }
        });
    }

    /**
     * Clears the click handling first so repeated taps cannot launch again, then runs the reverse
     * of the slide-in animation.
     */
    private void dismiss() {
        suggestView.setOnClickListener(null);
        suggestView.setClickable(false);
        suggestContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getContainerView(LoginSuggestFragment.this).getViewTreeObserver().removeOnPreDrawListener(this);
                getContainerView(LoginSuggestFragment.this)
                        .animate()
                        .alpha(0.0f)
                        .translationY(getContainerView(LoginSuggestFragment.this).getMeasuredHeight())
                        .setDuration(200);
                return true;
            }
        });
    }

    /**
     * Builds the AUTHENTICATE payload: the account name, the password, the type's string form, and
     * a nested bundle carrying the SmartLock source and the IMAP-only flag. The payload goes to
     * the attached host. The activity is not finished here.
     */
    private void loginWithCredential(String login, Credential credential, Authenticator.Type type) {
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        bundle.putString(AccountManager.KEY_PASSWORD, credential.getPassword());
        bundle.putString("mailru_accountType", type.toString());
        Bundle extras = new Bundle();
        extras.putString("from", SMART_LOCK_EVENT_SOURCE);
        extras.putBoolean("extra_imap_only", isImapOnly());
        bundle.putBundle("extra_bundle", extras);
        authMessageCallback.onMessageHandle(new Message(Message.Id.AUTHENTICATE, bundle));
        analytics.smartLockActionLogin(DomainUtils.getDomain(login));
    }

    public abstract boolean isImapOnly();

    /**
     * True when the login already belongs to an account in the app. Such logins are filtered from
     * suggestions and skipped in onResult.
     */
    private boolean isAccountAlreadyLoggedIn(String login) {
        return BaseLoginScreenFragment.isAppAccount(getActivity(), login);
    }

    /**
     * The whole string must match the pattern, not just a part of it.
     */
    private boolean isValidEmail(String email) {
        return Authenticator.CredentialsValidator.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Defaults to 0 when the key was never written.
     */
    private int getSmartLockTryCount() {
        int tryCount = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt(SMART_LOCK_TRY_COUNT, 0);
        log.d("getSmartLockTryCount = " + tryCount);
        return tryCount;
    }

    /**
     * A read-modify-write on shared preferences. apply updates the in-memory value at once, so the
     * next read sees the new count.
     */
    private void incrementSmartLockTryCount() {
        int current = getSmartLockTryCount();
        log.d("incrementSmartLockTryCount , from " + current + " to " + (current + 1));
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit()
                .putInt(SMART_LOCK_TRY_COUNT, current + 1)
                .apply();
    }

    private int getAccountManagerShowCount() {
        int currentCount = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(ACCOUNT_MANAGER_SHOW_TIME, 0);
        log.d("getAccountManagerSuggestShowCount , " + currentCount);
        return currentCount;
    }

    private void incrementAccountManagerShowCount() {
        int current = getAccountManagerShowCount();
        log.d("incrementAccountManagerSuggestShowCount , from " + current + " to " + (current + 1));
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit()
                .putInt(ACCOUNT_MANAGER_SHOW_TIME, current + 1)
                .apply();
    }

    /**
     * Casts the host activity, so a host that does not implement the interface throws
     * ClassCastException.
     */
    private FragmentNavigatorInterface getFragmentNavigator() {
        return ((FragmentNavigatorInterface) getActivity());
    }

    private LoginSuggestInterface getSuggestInterface() {
        return ((LoginSuggestInterface) getActivity());
    }

    /**
     * Called in onCreateView. A null return disables every suggestion.
     */
    public abstract LoginSuggestSettings getLoginSuggestSettings();

    /**
     * Settings handed in by the host through LoginSuggestFragmentAccessor; they replace what
     * getLoginSuggestSettings gave when the view was made.
     */
    public void setLoginSuggestSettings(LoginSuggestSettings settings) {
        this.settings = settings;
    }

    /**
     * The base behaviour of a tap hides the panel. SignInClickListener adds the launch on top of
     * that.
     */
    private class AbstractSignInClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

    private class SignInClickListener extends AbstractSignInClickListener {

        private final String[] accounts;

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Marks the host activity's intent as coming from the account manager. The plain
            // request code then makes the result report AccountManager as well.
            getActivity().getIntent().putExtra("from", ACCOUNT_MANAGER_EVENT_SOURCE);
            launchAccountManager(LoginSuggestFragment.this, accounts, ACCOUNT_MANAGER_LOGIN_REQUEST);
            analytics.accountManagerPanelClick();
        }

        private SignInClickListener(String[] accounts) {
            this.accounts = accounts;
        }
    }

    /**
     * Static helpers reach the private members from the anonymous and inner classes.
     */
    static View getContainerView(LoginSuggestFragment loginSuggestFragment) {
        return loginSuggestFragment.suggestContainer;
    }

    static void dismissSuggest(LoginSuggestFragment loginSuggestFragment) {
        loginSuggestFragment.dismiss();
    }

    static void launchAccountManager(LoginSuggestFragment loginSuggestFragment, String[] accounts, int requestCode) {
        loginSuggestFragment.startAccountManagerLogin(accounts, requestCode);
    }

    /**
     * Serializable so it can be stored in a Bundle. Null or empty lists turn off the matching
     * filter in getSignInSuggestAccounts.
     */
    public interface LoginSuggestSettings extends Serializable {
        List<String> getDomainsForSignInSuggests();

        List<String> getAccountManagerTypesForSignInSuggests();

        boolean isAccountManagerEnabled();

        boolean isSmartLockEnabled();
    }

    public interface LoginSuggestSettingsSelector {

        LoginSuggestSettings getSettings();
    }

    public interface FragmentAccessor {

    }

    /**
     * Must be implemented by the host activity. It supplies the last username reported to
     * analytics and sets the avatars on the panels.
     */
    public interface LoginSuggestInterface {

        String getLastUsername();

        void setAvatar(ImageView avatarView, int size);

        void setAvatarWithUsername(ImageView avatarView, String account, int dimensionPixelSize);
    }
}
