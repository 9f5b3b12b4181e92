package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import ru.pelraro.auth.request.CgiBinAuthSendAgentRequest;
import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig;
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig;

/**
 * Headless worker fragment of the login activity. The login screens ask the activity to
 * authenticate; the activity hands the request to this fragment, which runs the sign-in task of
 * the account type in the background and reports its progress and outcome as auth messages to the
 * login screens and the activity.
 */
public class MailLoginFragment extends Hilt_MailLoginFragment {

    private static final String ARG_LOGIN = "extra_login";
    private static final String ARG_OPTIONS = "extra_options";

    @Inject
    Analytics analytics;

    @Inject
    NewAuthSdkConfig newAuthSdkConfig;

    @Inject
    NewAuthorizationSdkConfig newAuthorizationSdkConfig;

    private ProgressAsyncTask<?, ?> currentTask;
    private String login;
    private String password;

    private final OnAuthorizeComplete onAuthorizeComplete = new OnAuthorizeComplete() {
        @Override
        public void onComplete(Bundle result) {
            currentTask = null;
            if (isAdded()) {
                handleAuthResult(result);
            }
        }
    };

    public static MailLoginFragment newInstance(String login, boolean imapSkipMailruOauthSteps, boolean imapOnly, Bundle options) {
        MailLoginFragment fragment = new MailLoginFragment();
        Bundle arguments = options == null ? new Bundle() : options;
        arguments.putBoolean("extra_imap_skip_mailru_oauth_steps", imapSkipMailruOauthSteps);
        arguments.putBoolean("extra_imap_only", imapOnly);
        fragment.setupArguments(login, arguments);
        return fragment;
    }

    protected void setupArguments(String login, Bundle options) {
        Bundle args = new Bundle();
        args.putString(ARG_LOGIN, login);
        args.putBundle(ARG_OPTIONS, options);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The running task survives a configuration change together with this fragment.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        if (currentTask != null) {
            currentTask.clearAndCancel();
            currentTask = null;
        }
        super.onDestroy();
    }

    protected String getLogin() {
        return login;
    }

    protected String getPassword() {
        return password;
    }

    protected OnAuthorizeComplete getOnAuthorizeComplete() {
        return onAuthorizeComplete;
    }

    /**
     * Messages go to every login screen the activity shows and then to the activity itself, which
     * finishes the sign-in on success.
     */
    protected AuthMessageCallback getAuthMessageHandler() {
        return message -> {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseAuthFragment && fragment.isAdded()) {
                    ((BaseAuthFragment) fragment).onMessageHandle(message);
                }
            }
            if (activity instanceof AuthMessageCallback) {
                ((AuthMessageCallback) activity).onMessageHandle(message);
            }
        };
    }

    protected void runAuthTask(ProgressAsyncTask<String, ?> task) {
        if (currentTask != null) {
            currentTask.clearAndCancel();
        }
        currentTask = task;
        getAuthMessageHandler().onMessageHandle(new Message(Message.Id.ON_AUTH_STARTED, null, task));
        task.execute(login);
    }

    protected boolean isDevLoginAllowed(String login) {
        return false;
    }

    public void startAuthentication(String login, String password, Authenticator.Type type, Bundle extraBundle) {
        this.login = login;
        this.password = password;
        Bundle extras = new Bundle();
        Bundle options = getArguments() == null ? null : getArguments().getBundle(ARG_OPTIONS);
        if (options != null) {
            extras.putAll(options);
        }
        if (extraBundle != null) {
            extras.putAll(extraBundle);
        }
        extras.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        extras.putString(AccountManager.KEY_PASSWORD, password);
        extras.putString(Authenticator.KEY_ACCOUNT_TYPE_OPTION, (type == null ? Authenticator.Type.getDefaultType() : type).toString());
        runAuthTask(new LoginTask(requireContext().getApplicationContext(), type, extras, onAuthorizeComplete));
    }

    /**
     * A result with an account name is a sign-in; an error code 22 means wrong credentials; any
     * other result goes to processAuthorizeResponse.
     */
    protected void handleAuthResult(Bundle result) {
        if (result == null) {
            onLoginError(login, null, -1);
            return;
        }
        processAuthorizeResponse(result);
    }

    public void processAuthorizeResponse(Bundle extraParams) {
        int errorCode = extraParams.getInt(AccountManager.KEY_ERROR_CODE, 0);
        String accountName = extraParams.getString(AccountManager.KEY_ACCOUNT_NAME);
        Object signInIntent = extraParams.get(AccountManager.KEY_INTENT);
        if (errorCode == 0 && !TextUtils.isEmpty(accountName)) {
            onLoginSucceeded(accountName, extraParams);
        } else if (errorCode == 0 && signInIntent instanceof Intent && startOAuthSignIn((Intent) signInIntent)) {
            // The provider's OAuth screen takes over; its code comes back as a new authentication.
        } else if (errorCode == 22) {
            onInvalidCredentials(login, extraParams);
        } else {
            // The strategies give the message as text or as a string resource id.
            Object message = extraParams.get(AccountManager.KEY_ERROR_MESSAGE);
            onLoginError(login, message instanceof Integer ? getString((Integer) message) : (String) message,
                    extraParams.getInt("error_reason_code", errorCode == 0 ? -1 : errorCode));
        }
    }

    /**
     * A strategy that has no credentials to sign in with answers with the login intent carrying the
     * provider's OAuth parameters; the login screens are asked to open that provider's OAuth screen.
     * This task ends there, so the login screens close its progress first, as its other outcomes do.
     */
    private boolean startOAuthSignIn(Intent signInIntent) {
        String[] extras = {"login_extra_google_refresh_token", "login_extra_outlook_refresh_token",
                "login_extra_yahoo_refresh_token", "login_extra_yandex_refresh_token"};
        Message.Id[] screens = {Message.Id.START_GOOGLE_AUTH, Message.Id.START_OUTLOOK_AUTH,
                Message.Id.START_YAHOO_AUTH, Message.Id.START_YANDEX_AUTH};
        for (int i = 0; i < extras.length; i++) {
            Bundle oauthParams = signInIntent.getBundleExtra(extras[i]);
            if (oauthParams != null) {
                getAuthMessageHandler().onMessageHandle(new Message(Message.Id.ON_AUTH_CANCELLED));
                getAuthMessageHandler().onMessageHandle(new Message(screens[i], oauthParams));
                return true;
            }
        }
        return false;
    }

    protected void onLoginSucceeded(String login, Bundle data) {
        getAuthMessageHandler().onMessageHandle(new Message(Message.Id.ON_AUTH_SUCCEEDED, data));
    }

    protected void onLoginError(String login, String result, int errorReasonCode) {
        Bundle data = new Bundle();
        data.putInt("errorCode", errorReasonCode);
        getAuthMessageHandler().onMessageHandle(new Message(Message.Id.ON_AUTH_ERROR, data, result));
    }

    protected void onInvalidCredentials(String login, Bundle result) {
        getAuthMessageHandler().onMessageHandle(new Message(Message.Id.ON_AUTH_FAILED, result));
    }

    protected void onCredentialsNotFound(boolean oauthRequired) {
        Bundle data = new Bundle();
        data.putString("authAccount", login);
        data.putBoolean("oauth_required", oauthRequired);
        getAuthMessageHandler().onMessageHandle(new Message(Message.Id.ON_NEED_SEND_SERVER_SETTINGS, data));
    }

    /**
     * Signs the account in with the strategy of its type; a passkey (web-auth-n) login, which has
     * none, uses the cgi-bin agent login against the configured auth host.
     */
    private static final class LoginTask extends ProgressAsyncTask<String, Object> {
        private final Context context;
        private final Authenticator.Type type;
        private final Bundle extras;

        LoginTask(Context context, Authenticator.Type type, Bundle extras, OnAuthorizeComplete complete) {
            super(complete);
            this.context = context;
            this.type = type == null ? Authenticator.Type.getDefaultType() : type;
            this.extras = extras;
        }

        @Override
        protected Bundle doInBackground(String... logins) {
            String login = extras.getString(AccountManager.KEY_ACCOUNT_NAME);
            AuthStrategy strategy = new Authenticator(context).createStrategy(type);
            if (strategy == null) {
                AuthenticatorConfig config = AuthenticatorConfig.getInstance();
                strategy = new CgiBinAuthStrategy(new Authenticator.TypeRecordingVisitor(),
                        config.getParamsCreator().createMailProvider(), config.getMigrateToPostConfig(),
                        (ctx, hostProvider, ex, usePostParams) -> new CgiBinAuthSendAgentRequest(ctx, hostProvider,
                                ex.getString("login_extra_web_auth_n_url", ""), login, usePostParams));
            }
            return strategy.authenticate(context, new MailAccount(login, "com.my.mail"), extras);
        }
    }
}
