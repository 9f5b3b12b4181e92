/*
 * Signs a user in to a mail account, running a provider-credentials check before the inherited
 * login flow of MailLoginFragment. startAuthentication first records where a restored session
 * should return. Unless the login is empty or its domain is on the configured skip list, it then
 * runs a CheckProviderInfoCredentialsTask whose settings lookup comes from createResolveDelegate.
 * The task's answer comes back through processAuthorizeResponse. That method routes the
 * "extra_check_result" string to handleCheckResult, reruns the check with server-supplied IMAP
 * settings on reason code 723, or opens ESIA help on 601. The error, invalid-credentials and
 * success overrides keep the inherited handling and add analytics or result-bundle fields.
 */
package ru.pelraro.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.MailLoginFragment;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.OnAuthorizeComplete;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.auth.request.MailServerParameters;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.data.cmd.imap.CheckProviderInfoCredentialsTask;
import ru.pelraro.data.cmd.imap.CredentialsResolveDelegate;
import ru.pelraro.data.cmd.imap.ProviderSearcher;
import ru.pelraro.data.cmd.imap.ProvidersParser;
import ru.pelraro.data.cmd.imap.ResolveDelegates;
import ru.pelraro.data.cmd.imap.SerializableProviderInfo;
import ru.pelraro.data.cmd.imap.SerializableProviderInfoImpl;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.ImapSettingsProcessor;
import ru.pelraro.logic.content.imap.ImapPersistProviderInfo;
import ru.pelraro.logic.content.imap.ImapServerInfo;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.logic.navigation.restoreauth.LoginParams;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.ServiceChooserParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.serverapi.AuthTokenAnalyticsClassifier;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.utils.Locator;

public class MailRuLoginFragment extends MailLoginFragment {

    /**
     * Sends failure analytics only when the evaluator, built over the app's stored account names,
     * does not abort for this account. tokenType comes from classifyAuthToken; raison is "error"
     * from onLoginError and "fail" from onInvalidCredentials.
     */
    private void sendAuthFailedAnalytics(MailboxProfile account, String tokenType, String raison) {
        UsedDomainsEvaluator usedDomainsEvaluator = new UsedDomainsEvaluator(getUsedDomains());
        String usedDomain = usedDomainsEvaluator.evaluate(account);
        if (!usedDomainsEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).authFailedAction(isExistingAccountLogin(), usedDomain, tokenType, raison);
        }
    }

    /**
     * Brings the login screen back and then opens the configured two-factor help URL in a viewer,
     * starting the two intents in that order. Without an attached activity it does nothing,
     * because the package name and keyboard hiding both need it.
     */
    private void openEsiaHelp() {
        Context context = getContext();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Configuration config = ConfigurationRepository.from(context).getConfiguration();
        BaseToolbarActivity.hideKeyboard(activity);
        Intent loginIntent = new Intent();
        loginIntent.setAction("ru.pelraro.auth.LOGIN");
        // Restricts the implicit LOGIN action to this app's own activities.
        loginIntent.setPackage(activity.getPackageName());
        // If a login activity is already in the task, the activities above it are finished rather
        // than a second copy being stacked.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        String helpUrl = config.getEsiaConfig().getHelp2faErrorUrl();
        Intent helpIntent = new Intent(Intent.ACTION_VIEW);
        helpIntent.setData(Uri.parse(helpUrl));
        startActivity(helpIntent);
    }

    /**
     * getBundle yields null when the value under the pick-account key is not a Bundle, so the
     * START_PICK_ACCOUNT message can carry null data.
     */
    private void startPickAccount(Bundle data) {
        Bundle resultData = data.getBundle("com.my.auth.PICK_ACCOUNT");
        getAuthMessageHandler().onMessageHandle(new Message(Message.Id.START_PICK_ACCOUNT, resultData));
    }

    /**
     * Builds the token-type label used in failure analytics and in the AUTH_TYPE result field.
     * Existing-account logins use one configured suppressed-OAuth pattern and new logins use the
     * other; PatternDependableClassifier applies that pattern to the email.
     */
    private String classifyAuthToken(String accountEmail) {
        Context context = getContext();
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        Pattern authClientIdRegexp = isExistingAccountLogin() ? configuration.getExistingLoginSuppressedOauth() : configuration.getNewLoginSuppressedOauth();
        AuthTokenAnalyticsClassifier.PatternDependableClassifier classifier = new AuthTokenAnalyticsClassifier.PatternDependableClassifier(context, authClientIdRegexp);
        return classifier.classify(accountEmail);
    }

    /**
     * Builds the delegate that the credentials task uses to find server settings. Provider info
     * comes from the JSON servers config if given, else from user-entered server parameters, else
     * stays null. startAuthentication passes only custom parameters, and the 723 retry passes only
     * the JSON.
     */
    private CredentialsResolveDelegate createResolveDelegate(Authenticator.Type type, String password, String providerInfoJson, MailServerParameters customProviderInfo) {
        ImapSettingsProcessor settingsProcessor = Locator.from(requireContext()).locate(ImapSettingsProcessor.class);
        SerializableProviderInfo providerInfo = null;
        if (providerInfoJson != null) {
            ProvidersParser parser = new ProvidersParser();
            providerInfo = parser.parseServersConfig(providerInfoJson);
        } else if (customProviderInfo != null) {
            providerInfo = buildCustomProviderInfo(customProviderInfo);
        }
        return ResolveDelegates.createPredefined(requireContext(), Locator.from(requireContext()).locate(ProviderSearcher.class), type, password, settingsProcessor, providerInfo);
    }

    private Set getUsedDomains() {
        return CommonDataManager.from(getContext()).getAccountNames();
    }

    private boolean isExistingAccountLogin() {
        return getActivity().getIntent().getBooleanExtra("is_login_existing_account", false);
    }

    private boolean isImapCheckSkipped(String mailAddress) {
        if (TextUtils.isEmpty(mailAddress)) {
            return false;
        }
        String domain = DomainUtils.getDomain(mailAddress);
        ConfigurationRepository configurationRepository = ConfigurationRepository.from(getContext());
        Configuration configuration = configurationRepository.getConfiguration();
        return configuration.getDomainsWithoutImapCheckHotfix().contains(domain);
    }

    /**
     * Resumes login from a result bundle. "type" must name an Authenticator.Type constant, since
     * valueOf throws on any other string and on null. The call goes to super directly, so this
     * class's provider check in startAuthentication does not run a second time.
     */
    private void continueLoginFromBundle(Bundle bundle) {
        String login = bundle.getString("authAccount");
        String password = bundle.getString("password");
        String auth = bundle.getString("type");
        Authenticator.Type type = Authenticator.Type.valueOf(auth);
        Bundle accountBundle = bundle.getBundle("extra_bundle_data");
        super.startAuthentication(login, password, type, accountBundle);
    }

    /**
     * Incoming descriptor: host, port and SSL come from the incoming parameters, tagged with
     * protocol "imap".
     */
    private ImapServerInfo buildIncomingImapInfo(MailServerParameters params) {
        return new ImapServerInfo.Builder()
                .setHost(params.getIncomingServerHost())
                .setPort(params.getIncomingServerPort())
                .setProtocol("imap")
                .setSsl(params.isIncomingServerUseSsl())
                .build();
    }

    /**
     * Outgoing descriptor tagged "smtp"; buildCustomProviderInfo adds it after the IMAP entry.
     */
    private ImapServerInfo buildOutgoingSmtpInfo(MailServerParameters params) {
        return new ImapServerInfo.Builder()
                .setHost(params.getOutgoingServerHost())
                .setPort(params.getOutgoingServerPort())
                .setProtocol("smtp")
                .setSsl(params.isIncomingServerUseSsl())
                .build();
    }

    /**
     * Turns user-entered server settings into provider info labelled "custom", holding the IMAP
     * entry and then the SMTP entry. ProvidersParser serializes the same object, and the
     * serialized text and the object are passed together.
     */
    private SerializableProviderInfo buildCustomProviderInfo(MailServerParameters customProviderInfo) {
        ImapPersistProviderInfo persistProviderInfo = new ImapPersistProviderInfo(false, false);
        persistProviderInfo.addServerInfo(buildIncomingImapInfo(customProviderInfo));
        persistProviderInfo.addServerInfo(buildOutgoingSmtpInfo(customProviderInfo));
        persistProviderInfo.setLabel("custom");
        ProvidersParser parser = new ProvidersParser();
        return new SerializableProviderInfoImpl(parser.serialize(persistProviderInfo), persistProviderInfo);
    }

    /**
     * Writes both IMAP flags into the caller's options bundle itself, not into a copy; a fresh
     * bundle is used only when options is null.
     */
    public static MailRuLoginFragment newInstance(String login, boolean imapSkipMailruOauthSteps, boolean imapOnly, Bundle options) {
        MailRuLoginFragment result = new MailRuLoginFragment();
        Bundle arguments;
        if (options == null) {
            arguments = new Bundle();
        } else {
            arguments = options;
        }
        arguments.putBoolean("extra_imap_skip_mailru_oauth_steps", imapSkipMailruOauthSteps);
        arguments.putBoolean("extra_imap_only", imapOnly);
        result.setupArguments(login, arguments);
        return result;
    }

    /**
     * Maps the credentials task's result code to the next step; any code not listed is ignored.
     * The account name comes from "extra_account_requested_auth".
     */
    private void handleCheckResult(String extraCheckResult, Bundle bundle) {
        String accountName = bundle.getString("extra_account_requested_auth");
        switch (extraCheckResult) {
            // The check passed: the bundle is marked as IMAP transport and the login finishes as a
            // success.
            case "check_result_ok":
                bundle.putString("extra_transport", MailboxProfile.TransportType.IMAP.toString());
                onLoginSucceeded(accountName, bundle);
                break;

            // The domain's provider signs in by OAuth: the login goes on with its provider's OAuth type, not the
            // password type the form asked for, and with no password (an OAuth type reads it as the provider's
            // token), so the provider's OAuth screen opens.
            case "check_result_oauth_domain":
                bundle.putString("type", Authenticator.resolveType(accountName, null).toString());
                bundle.remove("password");
                continueLoginFromBundle(bundle);
                break;

            // No credentials were found. An IMAP-only fragment reports
            // onCredentialsNotFound(false). If the bundle data carries reason code 723, the login
            // ends as a 723 error. Otherwise the ordinary login resumes from the bundle.
            case "check_result_not_found_credentials":
                boolean isImapOnly = false;
                Bundle bundleData = bundle.getBundle("extra_bundle_data");
                // The IMAP-only flag is read from the nested "extra_options" bundle of the
                // arguments; it stays false when the arguments or that bundle are absent.
                if (getArguments() != null) {
                    BaseBundle options = getArguments().getBundle("extra_options");
                    if (options != null) {
                        isImapOnly = options.getBoolean("extra_imap_only", false);
                    }
                }
                if (isImapOnly) {
                    onCredentialsNotFound(false);
                } else if (bundleData != null && bundleData.getInt("error_reason_code", -1) == 723) {
                    onLoginError(accountName, null, 723);
                } else {
                    continueLoginFromBundle(bundle);
                }
                break;

            // A failed check has no result text and reports reason code -1.
            case "check_result_error":
                onLoginError(accountName, null, -1);
                break;

            // onInvalidCredentials is overridden here, so this path also sends "fail" analytics.
            case "check_result_invalid_credentials":
                onInvalidCredentials(accountName, bundle);
                break;

            default:
                break;
        }
    }

    /**
     * Chooses where a restored session returns. Logins that resolve to the MAILRU or
     * MAILRU_DEFAULT resources return to the login screen with login, type and the has-accounts
     * flag. Any other service returns to the service chooser.
     */
    private void restoreSession(Context context, String login, Authenticator.Type type, boolean hasAccounts) {
        SessionRestoreHelper restoreHelper = new SessionRestoreHelper(context);
        EmailServiceResources.MailServiceResources mailServiceResources = EmailServiceResources.MailServiceResources.fromAccount(login);
        if (Arrays.asList(EmailServiceResources.MailServiceResources.MAILRU, EmailServiceResources.MailServiceResources.MAILRU_DEFAULT).contains(mailServiceResources)) {
            restoreHelper.scheduleReturn(new LoginParams(login, mailServiceResources, type, hasAccounts));
        } else {
            restoreHelper.scheduleReturn(new ServiceChooserParams(hasAccounts));
        }
    }

    /**
     * Starts a login attempt. Empty logins and skip-listed domains set the service chooser as the
     * return target and go straight to the inherited flow. Otherwise the return target comes from
     * restoreSession, and the credentials task runs with any custom server settings taken from
     * extraBundle. The application context is used because the task outlives this call.
     */
    @Override
    public void startAuthentication(String login, String password, Authenticator.Type type, Bundle extraBundle) {
        Context context = requireContext().getApplicationContext();
        SessionRestoreHelper restoreHelper = new SessionRestoreHelper(context);
        boolean hasAccounts = AuthUtil.hasAppAccounts(context);
        if (TextUtils.isEmpty(login) || isImapCheckSkipped(login)) {
            restoreHelper.scheduleReturn(new ServiceChooserParams(hasAccounts));
            super.startAuthentication(login, password, type, extraBundle);
            return;
        }
        // Runs only after the empty check, so restoreSession never sees an empty login.
        restoreSession(context, login, type, hasAccounts);
        MailServerParameters providerInfo = null;
        if (extraBundle != null) {
            providerInfo = (MailServerParameters) extraBundle.getSerializable("mail_server_settings_key");
        }
        runAuthTask(new CheckProviderInfoCredentialsTask(CommonDataManager.from(context), Locator.from(context).locate(RequestArbiter.class), type, login, password, createResolveDelegate(type, password, null, providerInfo), getOnAuthorizeComplete(), extraBundle));
    }

    /**
     * Dev login needs both a dev build and a domain that DomainUtils allows; either alone returns
     * false.
     */
    @Override
    protected boolean isDevLoginAllowed(String login) {
        boolean isDevBuild = BuildVariantHelper.isDevBuild();
        boolean allowedDomain = DomainUtils.isAllowedDomain(login);
        return isDevBuild && allowedDomain;
    }

    /**
     * The inherited error handling runs before "error" analytics is sent.
     */
    @Override
    protected void onLoginError(String login, String result, int errorReasonCode) {
        super.onLoginError(login, result, errorReasonCode);
        sendAuthFailedAnalytics(new MailboxProfile(login), classifyAuthToken(login), "error");
    }

    /**
     * The inherited handling runs before "fail" analytics is sent.
     */
    @Override
    protected void onInvalidCredentials(String login, Bundle result) {
        super.onInvalidCredentials(login, result);
        sendAuthFailedAnalytics(new MailboxProfile(login), classifyAuthToken(login), "fail");
    }

    /**
     * Adds restore, account and token details to the result bundle before the inherited success
     * handling. Restore values are read from the activity intent through ReturnParams. With no
     * activity attached, the bundle passes on unchanged.
     */
    @Override
    protected void onLoginSucceeded(String login, Bundle data) {
        Activity activity = getActivity();
        if (activity != null) {
            ReturnParams resolveHelper = ReturnParams.fromIntent(activity.getIntent());
            data.putBoolean("NEED_SEND_AUTH_DONE", true);
            data.putBoolean("is_login_existing_account", isExistingAccountLogin());
            data.putString("RESTORE_TYPE", ReturnParams.resolveName(resolveHelper));
            data.putString("IS_RESTORE", ReturnParams.resolveIsRestore(resolveHelper));
            data.putString("HAS_ACCOUNTS", ReturnParams.resolveHasAccounts(resolveHelper));
            data.putString("AUTH_TYPE", classifyAuthToken(login));
            data.putString("EMAIL", login);
            data.putString("from", activity.getIntent().getStringExtra("from"));
        }
        super.onLoginSucceeded(login, data);
    }

    /**
     * Results holding the pick-account key start account picking; all others, null included, go to
     * the inherited handler.
     */
    @Override
    protected void handleAuthResult(Bundle result) {
        if (result != null && result.containsKey("com.my.auth.PICK_ACCOUNT")) {
            startPickAccount(result);
        } else {
            super.handleAuthResult(result);
        }
    }

    /**
     * A check-result string is handled first, then reason 723, then 601, and anything else goes to
     * the inherited handler. On 723 the check reruns with the DEFAULT type, the form's login and
     * password, and the response's "imap_settings" JSON. On 601 ESIA help opens only when the
     * current social bind type is ESIA.
     */
    @Override
    public void processAuthorizeResponse(Bundle extraParams) {
        String extraCheckResult = extraParams.getString("extra_check_result");
        int errorReasonCode = extraParams.getInt("error_reason_code", -1);
        if (extraCheckResult != null) {
            handleCheckResult(extraCheckResult, extraParams);
        } else if (errorReasonCode == 723) {
            String imapSettings = extraParams.getString("imap_settings");
            Authenticator.Type type = Authenticator.Type.DEFAULT;
            String login = getLogin();
            String password = getPassword();
            OnAuthorizeComplete callback = getOnAuthorizeComplete();
            Bundle extraBundle = new Bundle();
            Context context = requireContext().getApplicationContext();
            // Records 723 in the retry's extra bundle, where handleCheckResult can recognise it in
            // the bundle data.
            extraBundle.putInt("error_reason_code", errorReasonCode);
            runAuthTask(new CheckProviderInfoCredentialsTask(CommonDataManager.from(context), Locator.from(context).locate(RequestArbiter.class), type, login, password, createResolveDelegate(type, password, imapSettings, null), callback, extraBundle));
        } else if (errorReasonCode == 601) {
            if (SocialLoginInfoHolder.getBindType() == CredentialsExchanger.SocialBindType.ESIA) {
                openEsiaHelp();
            } else {
                super.processAuthorizeResponse(extraParams);
            }
        } else {
            super.processAuthorizeResponse(extraParams);
        }
    }
}
