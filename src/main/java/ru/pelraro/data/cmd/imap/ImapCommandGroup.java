/*
 * Runs a queue of commands that first sets up an IMAP session and then does the real work. The
 * constructor queues SelectImapProviderCmd, and onExecuteCommand reacts to each finished command.
 * Provider info leads to ResolveCredentialsCommand, credentials lead to ImapLoginCommand, and the
 * first successful login stores the IMAPStore and calls onStoreAvailable, where subclasses queue
 * their own commands. An abort clears the queue and stores a status that onExecute and getStatus
 * report instead of the normal result. A bad IMAP session is turned into a relogin with the stored
 * credentials.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.RefreshExternalToken;
import ru.pelraro.util.log.Log;

public class ImapCommandGroup extends AuthorizedCommandImpl {
    private static final Log log = Log.getLog("ImapCommandGroup");
    private final boolean notifyOnBadAuth;
    private final CredentialsResolveDelegate credentialsDelegate;
    private final ImapActivationStateProvider activationStateProvider;
    private ImapCredentials credentials;
    private IMAPStore store;
    private ProviderInfo providerInfo;
    /**
     * Abort status; null means no abort has happened.
     */
    private CommandStatus status;

    public ImapCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, boolean notifyOnBadAuth, String login, FolderState state) {
        this(context, ResolveDelegates.create(context), activationStateProvider, notifyOnBadAuth, login, state);
    }

    public ImapCommandGroup(Context context, CredentialsResolveDelegate credentialsDelegate, ImapActivationStateProvider activationStateProvider, boolean notifyOnBadAuth, String login, FolderState state) {
        super(context, login, state);
        this.credentialsDelegate = credentialsDelegate;
        this.notifyOnBadAuth = notifyOnBadAuth;
        this.activationStateProvider = activationStateProvider;
        addCommand(new SelectImapProviderCmd(this.credentialsDelegate, login));
    }

    @Override
    protected void onBadSession(NetworkCommandStatus.BAD_SESSION instance) {
        // Auth info naming the "IMAP" API is replaced by a ReloginNoAuthInfo built from the stored
        // credentials. onNoAuthInfo then answers it with a fresh ImapLoginCommand.
        if ("IMAP".equals(instance.getNoAuthInfo().getAuthorizationApi())) {
            NoAuthInfo info = new ReloginNoAuthInfo();
            super.onBadSession(new NetworkCommandStatus.BAD_SESSION(info));
        } else {
            super.onBadSession(instance);
        }
    }

    @Override
    protected void onNoAuthInfo(NoAuthInfo info) {
        if (info instanceof ReloginNoAuthInfo) {
            // The relogin reuses the credentials from loginWith and the current store field, which
            // stays null until the first successful login.
            addAuthorizationCommand(new ImapLoginCommand(credentials, credentialsDelegate, store, activationStateProvider));
        } else {
            super.onNoAuthInfo(info);
        }
    }

    /**
     * Emptying the queue stops all remaining work. Aborting with OK is unusual in this code, so it
     * is logged as a warning with the caller's stack trace.
     */
    protected void abortWithStatus(CommandStatus st) {
        removeAllCommands();
        status = st;
        if (st instanceof CommandStatus.OK) {
            log.w("Aborting command with status " + st, new Throwable());
        }
    }

    protected ProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public IMAPStore getStore() {
        return store;
    }

    protected void loginWith(ImapCredentials cred) {
        credentials = cred;
        addCommand(new ImapLoginCommand(credentials, credentialsDelegate, store, activationStateProvider));
    }

    @Override
    public CommandStatus getStatus() {
        // With no abort, getStatus reports OK whatever getResult holds.
        return status == null ? new CommandStatus.OK() : status;
    }

    @Override
    public synchronized void onCancelled() {
        super.onCancelled();
        // Cancelling forces a CANCELLED result. onSetStatusFromExecutedCommand locks on this and
        // checks isCancelled, so statuses arriving later cannot overwrite it.
        setResult(new CommandStatus.CANCELLED());
    }

    @Override
    protected Object onExecute(ExecutorSelector executorSelector) {
        super.onExecute(executorSelector);
        // An abort status takes priority over any result set by commands or subclasses.
        return status == null ? getResult() : status;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectImapProviderCmd) {
            // A cancelled provider selection is treated like a failure even if its result is OK.
            if (result instanceof CommandStatus.OK && !command.isCancelled()) {
                providerInfo = ((CommandStatus<ProviderInfo>) result).getData();
                addCommand(new ResolveCredentialsCommand(getLogin(), credentialsDelegate, providerInfo));
            } else {
                // When notifyOnBadAuth is false, a failed provider or credentials step neither
                // notifies nor aborts here. Only an ERROR result still aborts, through the check
                // after the branches.
                if (notifyOnBadAuth) {
                    credentialsDelegate.notifyBadAuthorization(new Account(getLogin(), "com.my.mail"));
                    abortWithStatus((CommandStatus) result);
                }
            }
        } else if (command instanceof ResolveCredentialsCommand) {
            if (result instanceof CommandStatus.OK && !command.isCancelled()) {
                ImapCredentials credentials = ((CommandStatus<ImapCredentials>) result).getData();
                loginWith(credentials);
            } else {
                if (notifyOnBadAuth) {
                    credentialsDelegate.notifyBadAuthorization(new Account(getLogin(), "com.my.mail"));
                    abortWithStatus((CommandStatus) result);
                }
            }
        } else if (command instanceof ImapLoginCommand && result instanceof CommandStatus.OK && !command.isCancelled()) {
            IMAPStore imapStore = ((CommandStatus<IMAPStore>) result).getData();
            // Only the first successful login keeps its store and triggers onStoreAvailable. A
            // later relogin does not rerun the subclass setup or replace the store.
            if (store == null) {
                store = imapStore;
                onStoreAvailable(imapStore);
            }
        } else if (command instanceof RefreshExternalToken) {
            // Only a retry-limit failure of the token refresh reports bad authorization and
            // aborts. Other refresh results continue.
            if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                log.w("RefreshExternalToken failed with error, logout and abort with error");
                credentialsDelegate.notifyBadAuthorization(new Account(getLogin(), "com.my.mail"));
                abortWithStatus((CommandStatus) result);
            }
        }
        // Runs for every command after the branches above, so any ERROR aborts even if a branch
        // already aborted. Repeating the abort leaves the same status.
        if (result instanceof CommandStatus.ERROR) {
            abortWithStatus((CommandStatus) result);
        }

        return result;
    }

    @Override
    protected void onSetStatusFromExecutedCommand(CommandStatus<?> status) {
        synchronized (this) {
            // Locks on this, like onCancelled, so a status is applied only while the group is not
            // cancelled.
            if (!isCancelled()) {
                super.onSetStatusFromExecutedCommand(status);
            }
        }
    }

    /**
     * Hook run once, on the first successful login. Subclasses queue their IMAP commands here.
     */
    protected void onStoreAvailable(IMAPStore store) {
    }

    static ImapCredentials getCredentials(ImapCommandGroup instance) {
        return instance.credentials;
    }

    /**
     * Reads the credentials stored by loginWith, so a bad IMAP session reported before credentials
     * resolve would find them unset.
     */
    private class ReloginNoAuthInfo extends NoAuthInfo {
        public ReloginNoAuthInfo() {
            super(getCredentials(ImapCommandGroup.this).getLogin(), new ImapAuthCommandCreator(),
                    getCredentials(ImapCommandGroup.this).getPassword());
        }
    }
}
