/*
 * Checks a login's credentials off the main thread and reports a check-result string. It first
 * selects the provider info for the login, and then logs in with credentials resolved from that
 * info. doInBackground puts the result and the login into a Bundle. onPostExecute adds the
 * account, password, type, serialized provider info and extra bundle before handing the bundle to
 * the parent. providerInfoJson and oauthRequired are written during the background check and read
 * in onPostExecute, so they carry values only after a check has run.
 */
package ru.pelraro.data.cmd.imap;

import android.os.Bundle;

import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.OnAuthorizeComplete;
import ru.pelraro.auth.ProgressAsyncTask;
import ru.pelraro.authorizesdk.auth.request.ProgressStep;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;

public class CheckProviderInfoCredentialsTask extends ProgressAsyncTask<String, ProgressStep> {

    private final RequestArbiter arbiter;
    private final Authenticator.Type authType;
    private final String login;
    private final CredentialsResolveDelegate credentialsDelegate;
    private final Bundle extraBundle;
    private final String password;
    private final DataManager dataManager;
    /**
     * True only for an OAuth-domain login whose extra bundle sets one of the skip flags; it makes
     * onPostExecute also pass the password as an access token.
     */
    private boolean oauthRequired;
    /**
     * Stays null when no provider info is found or the info is for testing, so the bundle then
     * carries a null "key_provider_info".
     */
    private String providerInfoJson;

    public CheckProviderInfoCredentialsTask(DataManager dataManager, RequestArbiter arbiter,
                                            Authenticator.Type authType, String login,
                                            String password,
                                            CredentialsResolveDelegate credentialsDelegate,
                                            OnAuthorizeComplete onAuthorizeComplete, Bundle extraBundle) {
        super(onAuthorizeComplete);
        this.authType = authType;
        this.arbiter = arbiter;
        this.login = login;
        this.password = password;
        this.extraBundle = extraBundle;
        this.credentialsDelegate = credentialsDelegate;
        this.dataManager = dataManager;
    }

    private String performCheck() {
        try {
            return checkCredentials(credentialsDelegate);
        } catch (InterruptedException e) {
            return "check_result_error";
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    private String checkCredentials(CredentialsResolveDelegate credentialsResolveDelegate) throws InterruptedException, ExecutionException {
        SelectImapProviderCmd selectImapProviderCmd = new SelectImapProviderCmd(credentialsResolveDelegate, login);
        // getOrThrow blocks the background thread until the arbiter finishes the selection.
        Object status = selectImapProviderCmd.execute(arbiter).getOrThrow();
        if (status instanceof CommandStatus.OK) {
            SerializableProviderInfo providerInfo = (SerializableProviderInfo) ((CommandStatus) status).getData();
            // Provider info meant for testing is treated the same as not finding any info.
            if (providerInfo.isForTesting()) {
                return "check_result_not_found_credentials";
            }
            providerInfoJson = providerInfo.serialize();
            // Example: with an OAuth-domain login and a null extra bundle, the result is
            // "check_result_oauth_domain" and no login is attempted. With "extra_imap_only" set to
            // true, oauthRequired becomes true and the login proceeds.
            if (BaseAuthDelegate.isOAuthDomain(login)) {
                if (extraBundle == null ||
                        (!extraBundle.getBoolean("extra_imap_skip_mailru_oauth_steps", false) &&
                         !extraBundle.getBoolean("extra_imap_only", false))) {
                    return "check_result_oauth_domain";
                }
                oauthRequired = true;
            }
            return loginWithResolvedCredentials(credentialsResolveDelegate, providerInfo);
        }
        return "check_result_not_found_credentials";
    }

    private String loginWithResolvedCredentials(CredentialsResolveDelegate credentialsResolveDelegate, ProviderInfo providerInfo) throws InterruptedException, ExecutionException {
        // The resolve command is wrapped by the login command, which drives it and reports
        // progress against the activation state provider.
        ResolveCredentialsCommand resolveCredentialsCommand = new ResolveCredentialsCommand( login, credentialsResolveDelegate, providerInfo);
        ImapProgressLoginCmd checkCredentialsCommand = new ImapProgressLoginCmd(credentialsResolveDelegate, dataManager.getImapActivationStateProvider(), resolveCredentialsCommand);
        // This task's observers are attached so that progress steps from the login command reach
        // them.
        checkCredentialsCommand.addObservers(getObservers());
        Object status = checkCredentialsCommand.execute(arbiter).getOrThrow();
        if (status instanceof CommandStatus) {
            CommandStatus credentialCheckCmdStatus = (CommandStatus) status;
            // Only a String payload counts as a check result; a non-status result or any other
            // payload falls through to "check_result_error".
            if (credentialCheckCmdStatus.getData() instanceof String) {
                return (String) credentialCheckCmdStatus.getData();
            }
        }
        return "check_result_error";
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        bundle.putString("authAccount", login);
        bundle.putString("password", password);
        bundle.putString("type", authType.toString());
        bundle.putString("key_provider_info", providerInfoJson);
        bundle.putBundle("extra_bundle_data", extraBundle);
        // In the OAuth flow the supplied password is also passed on as the access token.
        if (oauthRequired) {
            bundle.putString("login_extra_access_token", password);
        }
        super.onPostExecute(bundle);
    }

    @Override
    protected Bundle doInBackground(String... params) {
        String result = performCheck();
        Bundle bundle = new Bundle();
        bundle.putString("extra_check_result", result);
        bundle.putString("extra_account_requested_auth", login);
        return bundle;
    }
}
