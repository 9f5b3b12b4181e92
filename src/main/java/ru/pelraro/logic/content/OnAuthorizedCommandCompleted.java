/*
 * Reacts to each finished command by inspecting its status and updating mailbox state to match.
 * For commands that carry an authorization status, onCommandComplete checks the cases in a fixed
 * priority order. An IMAP auth failure is handled silently. Any other auth failure also reports
 * analytics and notifies the callback holder. A denied folder is marked and announced, and a
 * switch-to-IMAP status stores server-provided settings before changing the profile's transport.
 * Separately, every command's result is checked for a missing folder. The authFailed flag is
 * shared by the handlers, is only ever set to true here, and is read by subclasses through
 * wasAuthFailed.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.imap.CredentialsResolveDelegate;
import ru.pelraro.data.cmd.imap.ProviderInfoTypeResolver;
import ru.pelraro.data.cmd.imap.ProvidersParser;
import ru.pelraro.data.cmd.imap.ResolveDelegates;
import ru.pelraro.data.cmd.imap.SerializableProviderInfoImpl;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizationAwareCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.log.Log;

/**
 * Handles auth failures, folder errors and transport switches reported by completed commands.
 */
public class OnAuthorizedCommandCompleted implements OnCommandCompleted {

    private static final Log log = Log.getLog("OnAuthorizedCommandCompleted");
    private final DataManager dataManager;
    private final AccessCallBackHolder accessCallbackHolder;
    private final MailboxProfile mailboxProfile;
    /**
     * Sticky flag raised by auth failures and by folder access denials on a known folder; nothing
     * here clears it.
     */
    private boolean authFailed;

    public OnAuthorizedCommandCompleted(AccessCallBackHolder holder, MailboxProfile profile, DataManager dataManager) {
        accessCallbackHolder = holder;
        mailboxProfile = profile;
        this.dataManager = dataManager;
    }

    /**
     * Picks the profile the failure belongs to: the login carried by a NO_AUTH or BAD_SESSION
     * status is looked up in the data manager. It falls back to the constructor's profile when
     * there is no login or no stored account matches it.
     */
    private MailboxProfile resolveProfile(Command cmd) {
        if (cmd instanceof AuthorizationAwareCommand) {
            AuthorizationAwareCommand authAwareCmd = (AuthorizationAwareCommand) cmd;
            CommandStatus status = authAwareCmd.getCommandStatus();
            NoAuthInfo info = null;
            if (status instanceof NetworkCommandStatus.NO_AUTH) {
                info = ((NetworkCommandStatus.NO_AUTH) status).getNoAuthInfo();
            } else if (status instanceof NetworkCommandStatus.BAD_SESSION) {
                info = ((NetworkCommandStatus.BAD_SESSION) status).getNoAuthInfo();
            }
            if (info != null && info.getLogin() != null) {
                MailboxProfile profile = dataManager.getAccount(info.getLogin());
                return profile != null ? profile : mailboxProfile;
            }
        }
        return mailboxProfile;
    }

    /**
     * Wraps the profile login into an Android Account of the app's fixed account type, for the
     * credentials delegate.
     */
    private Account createAccount(MailboxProfile profile) {
        return new Account(profile.getLogin(), "com.my.mail");
    }

    /**
     * Shared by both auth-failure branches. The context reset and the authFailed flag apply in
     * both, while reportError controls only analytics and the access-denied callback.
     */
    private void handleNoAuth(Command cmd, boolean reportError) {
        MailboxProfile profile = resolveProfile(cmd);
        MailboxContext mailboxContext = dataManager.getMailboxContext();
        MailboxProfile storedProfile = mailboxContext.getProfile();
        // The context is reset only when the failing login is the one currently loaded, so a
        // failure on another account leaves the active mailbox untouched.
        if (storedProfile != null && profile.getLogin().equals(storedProfile.getLogin())) {
            mailboxContext.reset();
        }

        if (reportError) {
            if (storedProfile != null) {
                // Analytics are attributed to the profile stored in the mailbox context, not to
                // the resolved one, and are skipped when the context holds no profile.
                reportAuthError(cmd, storedProfile);
            }
            if (accessCallbackHolder != null) {
                log.d("NO_AUTH mAccessCallbackHolder = " + accessCallbackHolder);
                accessCallbackHolder.notifyAuthAccessDenied(profile);
            } else {
                log.w("No access callback holder. Cannot process auth fail.");
            }
        }
        authFailed = true;
    }

    /**
     * Looks the folder up by id; when it is unknown, nothing changes and authFailed keeps its
     * value. A found folder is marked and flags authFailed even when no callback holder exists.
     */
    private void handleFolderAccessDenied(Command cmd, long folderId) {
        log.d("FOLDER_ACCESS_DENIED for folder id = " + folderId);
        DataManager dataManager = this.dataManager;
        if (dataManager != null) {
            MailBoxFolder folder = dataManager.getFoldersManager().getFolder(null, folderId);
            if (folder != null) {
                folder.setAccessType(1);
                AccessCallBackHolder holder = accessCallbackHolder;
                if (holder != null) {
                    holder.notifyFolderAccessDenied(folder);
                }
                authFailed = true;
            }
        }
    }

    /**
     * Forwards the status data to the holder only when this handler's profile is the one loaded in
     * the mailbox context and a holder exists. Otherwise the failure is just logged.
     */
    private void handleFolderNotExist(MailCommandStatus.ERROR_FOLDER_NOT_EXIST status) {
        MailboxProfile storedProfile  = dataManager.getMailboxContext().getProfile();
        if (storedProfile != null && mailboxProfile.getLogin().equals(storedProfile.getLogin()) && accessCallbackHolder != null) {
            log.d("Folder not exist fail will be handled by " + accessCallbackHolder);
            accessCallbackHolder.notifyCannotResolveFolder(status.getData());
        } else {
            log.w("No access callback holder. Cannot process folder load fail.");
        }
    }

    /**
     * Replaces the stored account with a copy of this profile switched to the given transport,
     * using the account manager wrapper from the application context.
     */
    private void switchTransport(MailboxProfile.TransportType transportType) {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(dataManager.getApplicationContext());
        dataManager.setAccount(MailboxProfileExtKt.switchTransport(mailboxProfile, transportType, manager));
    }

    /**
     * BAD_SESSION is absent here, so it never triggers handleNoAuth, although resolveProfile can
     * read a login from it.
     */
    private boolean isAuthFailure(CommandStatus status) {
        return status instanceof NetworkCommandStatus.NO_AUTH
                || status instanceof NetworkCommandStatus.AUTH_CANCELLED
                || status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN;
    }

    private boolean isFolderAccessDenied(CommandStatus status) {
        return status instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED;
    }

    private boolean isFolderNotExist(Object status) {
        return status instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST;
    }

    /**
     * Must be tested before isAuthFailure in onCommandComplete, because every status it accepts
     * also satisfies isAuthFailure.
     */
    private boolean isImapAuthFailure(CommandStatus status) {
        return isAuthFailure(status) && mailboxProfile.getTransportType().equals(MailboxProfile.TransportType.IMAP);
    }

    private boolean isSwitchToImap(CommandStatus status) {
        return status instanceof MailCommandStatus.SWITCH_TO_IMAP;
    }

    /**
     * Does nothing without status data or a profile. Malformed JSON is logged and aborts the save.
     * The raw config string is parsed twice: once as JSON to read its type, and once by
     * ProvidersParser for the stored provider info.
     */
    private void applyImapSettings(MailCommandStatus.SWITCH_TO_IMAP status) {
        MailboxProfile profile = mailboxProfile;
        if(status.hasData() && profile != null){
            String providerServersConfig = status.getData();
            JSONObject json = null;
            try {
                json = new JSONObject(providerServersConfig);
            } catch (JSONException ex) {
                log.e("Error while parsing imap settings",ex);
                return;
            }
            int type = ProviderInfoTypeResolver.resolveType(json);
            // Only settings received from the server are saved
            if(type != 201){
                log.i("Imap settings are not from servers, so it os local, shouldn't be saved");
                return;
            }
            CredentialsResolveDelegate delegate = ResolveDelegates.create(dataManager.getApplicationContext());
            ProvidersParser parser = new ProvidersParser();
            SerializableProviderInfoImpl info = parser.parseServersConfig(providerServersConfig);
            Account account = createAccount(profile);
            delegate.notifyProviderInfo(account, info);
        }

    }

    /**
     * Only reached from handleNoAuth, which is only called with an AuthorizationAwareCommand, so
     * the cast holds. The event carries the status class's simple name, the domain summary
     * computed against all account names, and the transport enum name.
     */
    private void reportAuthError(Command command, MailboxProfile profile) {
        Application application = dataManager.getApplicationContext();
        CommandStatus<?> status = ((AuthorizationAwareCommand) command).getCommandStatus();
        UsedDomainsEvaluator evaluator = new UsedDomainsEvaluator(CommonDataManager.from(application).getAccountNames());
        String loginDomains = evaluator.evaluate(profile);
        String protocol = profile.getTransportType().name();
        MailAppDependencies.analytics(application).onAuthCommandCompletedError(
                status.getClass().getSimpleName(), loginDomains, protocol);
    }

    /**
     * Lets subclasses learn whether any completed command hit an auth or folder-access failure.
     */
    protected boolean wasAuthFailed() {
        return authFailed;
    }

    @Override
    public void onCommandComplete(Command cmd) {
        if (cmd instanceof AuthorizationAwareCommand) {
            AuthorizationAwareCommand authAwareCmd = (AuthorizationAwareCommand) cmd;
            CommandStatus status = authAwareCmd.getCommandStatus();
            // The IMAP case passes false, so an IMAP credential failure resets the context and
            // sets the flag without analytics or the access-denied callback.
            if (isImapAuthFailure(status)) {
                log.d("Imap Command " + cmd.getClass().getSimpleName() + " with auth failed status " + status.getClass().getSimpleName());
                handleNoAuth(cmd, false);
            } else if (isAuthFailure(status)) {
                log.d("Command " + cmd.getClass().getSimpleName() + " with auth failed status " + status.getClass().getSimpleName());
                handleNoAuth(cmd, true);
            } else if (isFolderAccessDenied(status)) {
                // The status data is expected to be the folder id as a Long; it is unboxed into
                // the long parameter.
                handleFolderAccessDenied(cmd, (Long) status.getData());
            } else if (isSwitchToImap(status)) {
                // Settings are stored before the transport switch, so the provider info is saved
                // under the account built from the profile as it was before switching.
                applyImapSettings((MailCommandStatus.SWITCH_TO_IMAP) status);
                switchTransport(MailboxProfile.TransportType.IMAP);
            }
        }

        // Runs for every command, authorization-aware or not, and independently of the branches
        // above, because the missing-folder signal comes from getResult rather than
        // getCommandStatus.
        Object cmdStatus = cmd.getResult();
        if(isFolderNotExist(cmdStatus)){
            handleFolderNotExist((MailCommandStatus.ERROR_FOLDER_NOT_EXIST) cmdStatus);
        }
    }
}
