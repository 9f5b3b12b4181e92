package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;

/**
 * Runs server commands for one account. When a command answers NO_AUTH or BAD_SESSION, the
 * authorization command of its {@link NoAuthInfo} runs (once) and, if that succeeds, the command
 * runs again; the last command status becomes the group's result.
 */
public class AuthorizedCommandImpl extends CommandGroup {

    private final Context context;
    private final String login;
    @Nullable
    private final FolderState folderState;
    private Command<?, ?> pendingCommand;
    private boolean authorizationTried;

    public AuthorizedCommandImpl(Context context, String login, @Nullable FolderState folderState) {
        this.context = context;
        this.login = login;
        this.folderState = folderState;
    }

    public AuthorizedCommandImpl(Context context, Command<?, ?> command, String login, @Nullable FolderState folderState) {
        this(context, login, folderState);
        addCommand(command);
    }

    public static AuthorizedCommandImpl createRequest(Context context, String login, @Nullable FolderState folderState, Command<?, ?> command) {
        return new AuthorizedCommandImpl(context, command, login, folderState);
    }

    public Context getContext() {
        return context;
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
            Command<?, ?> authCommand = info.createAuthCommand(context);
            if (authCommand != null) {
                addAuthorizationCommand(authCommand);
            }
        }
    }

    protected void addAuthorizationCommand(Command<?, ?> authCommand) {
        addCommandAtFront(authCommand);
    }

    @SuppressWarnings("unchecked")
    protected void onSetStatusFromExecutedCommand(CommandStatus<?> status) {
        setResult(status);
    }
}
