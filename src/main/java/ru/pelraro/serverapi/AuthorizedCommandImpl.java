package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;

/**
 * Runs server commands for one account. When a command answers NO_AUTH or BAD_SESSION, the
 * authorization command of its {@link NoAuthInfo} runs (once) and, if that succeeds, the command
 * runs again; the last command status becomes the group's result.
 */
public class AuthorizedCommandImpl extends CommandGroup implements AuthorizationAwareCommand {

    private final Context context;
    private final boolean background;
    private final String login;
    @Nullable
    private final FolderState folderState;
    private Command<?, ?> pendingCommand;
    private boolean authorizationTried;

    public AuthorizedCommandImpl(Context context, String login, @Nullable FolderState folderState) {
        this(context, false, login, folderState);
    }

    /**
     * @param background true when the command runs for a background request (sync, prefetch)
     */
    public AuthorizedCommandImpl(Context context, boolean background, String login, @Nullable FolderState folderState) {
        this.context = context;
        this.background = background;
        this.login = login;
        this.folderState = folderState;
    }

    public AuthorizedCommandImpl(Context context, Command<?, ?> command, String login, @Nullable FolderState folderState) {
        this(context, login, folderState);
        addCommand(command);
    }

    /**
     * An empty group for the account; the caller adds its commands.
     */
    public static AuthorizedCommandImpl createRequest(Context context, String login, @Nullable FolderState folderState) {
        return new AuthorizedCommandImpl(context, login, folderState);
    }

    public static AuthorizedCommandImpl createRequest(Context context, String login, @Nullable FolderState folderState, Command<?, ?> command) {
        return new AuthorizedCommandImpl(context, command, login, folderState);
    }

    public Context getContext() {
        return context;
    }

    public boolean isBackground() {
        return background;
    }

    public String getLogin() {
        return login;
    }

    @Nullable
    public FolderState getFolderState() {
        return folderState;
    }

    public CommandStatus<?> getStatus() {
        Object result = getResult();
        return result instanceof CommandStatus ? (CommandStatus<?>) result : null;
    }

    public boolean statusOK() {
        return NetworkCommand.statusOK(getResult());
    }

    public boolean isNotModified() {
        return NetworkCommand.statusNotModified(getResult());
    }

    /**
     * Runs the queued commands, then onDone (also after a cancel). A group whose commands answered
     * data only (database reads) and set no status ends OK.
     */
    @Override
    protected Object onExecute(ExecutorSelector selector) {
        try {
            Object result = super.onExecute(selector);
            if (result == null && !isCancelled()) {
                setResult(result = new CommandStatus.OK<>());
            }
            return result;
        } finally {
            onDone();
        }
    }

    /**
     * Called once the group has finished running, with its result set.
     */
    protected void onDone() {
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (pendingCommand != null && command != pendingCommand && !(result instanceof CommandStatus.OK)) {
            // the authorization failed: its status is the answer, the command is not repeated
            pendingCommand = null;
        } else if (pendingCommand != null && command != pendingCommand) {
            Command<?, ?> retry = pendingCommand;
            pendingCommand = null;
            if (retry instanceof CommandWithAuthorization) {
                ((CommandWithAuthorization) retry).authorize();
            }
            addCommandAtFront(retry);
            return result;
        }
        if (result instanceof NetworkCommandStatus.BAD_SESSION) {
            handleAuthFailure(command, () -> onBadSession((NetworkCommandStatus.BAD_SESSION) result));
        } else if (result instanceof NetworkCommandStatus.NO_AUTH) {
            handleAuthFailure(command, () -> onNoAuthInfo(((NetworkCommandStatus.NO_AUTH<?>) result).getNoAuthInfo()));
        }
        if (result instanceof CommandStatus) {
            onSetStatusFromExecutedCommand((CommandStatus<?>) result);
        }
        return result;
    }

    private void handleAuthFailure(Command<?, ?> command, Runnable onFailure) {
        if (authorizationTried) {
            return;
        }
        authorizationTried = true;
        pendingCommand = command;
        onFailure.run();
        if (!hasMoreCommands()) {
            pendingCommand = null;
        }
    }

    protected void onBadSession(NetworkCommandStatus.BAD_SESSION instance) {
        onNoAuthInfo(instance.getNoAuthInfo());
    }

    protected void onNoAuthInfo(NoAuthInfo info) {
        if (info != null) {
            // the refused token is dropped, so the authorization command renews it
            new CommandAuthManager(context, ru.pelraro.utils.Locator.from(context).locate(AccountManagerSettings.class), login)
                    .invalidateToken(info.getAuthToken());
            Command<?, ?> authCommand = info.createAuthCommand(context);
            if (authCommand != null) {
                addAuthorizationCommand(authCommand);
                return;
            }
        }
        pendingCommand = null;
    }

    protected void addAuthorizationCommand(Command<?, ?> authCommand) {
        addCommandAtFront(authCommand);
    }

    @SuppressWarnings("unchecked")
    protected void onSetStatusFromExecutedCommand(CommandStatus<?> status) {
        setResult(status);
    }
}
