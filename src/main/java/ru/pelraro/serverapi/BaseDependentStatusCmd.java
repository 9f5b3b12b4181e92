package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * An authorized group whose result is the status of its operation ("main") commands; the
 * authorization and helper commands it runs on the way do not set it. After each main command
 * the {@link DependenceRule} of the group decides what happens to the commands still queued.
 */
public abstract class BaseDependentStatusCmd extends AuthorizedCommandImpl {

    /**
     * What the group does after one of its main commands has run.
     */
    public interface DependenceRule {
        void mainCommandPostExecuteAction(CommandStatus cs, AuthorizedCommandImpl mainCommand);
    }

    protected final Context mContext;
    private final boolean forFoldersOnly;
    private final Set<Command<?, ?>> authorizationCommands = Collections.newSetFromMap(new IdentityHashMap<>());

    protected BaseDependentStatusCmd(Context context, boolean forFoldersOnly, String login, @Nullable FolderState folderState) {
        super(context, login, folderState);
        this.mContext = context;
        this.forFoldersOnly = forFoldersOnly;
        // A group with nothing to send ends as not executed, which the sync takes as no failure.
        setResult(new CommandStatus.NOT_EXECUTED<>());
    }

    public boolean isForFoldersOnly() {
        return forFoldersOnly;
    }

    /**
     * @return true when the status of the given command is the status of this group.
     */
    protected boolean isOperationCommand(Command command) {
        return !authorizationCommands.contains(command);
    }

    @Override
    protected void addAuthorizationCommand(Command<?, ?> authCommand) {
        authorizationCommands.add(authCommand);
        super.addAuthorizationCommand(authCommand);
    }

    /**
     * The rule applied after each main command; by default a failed main command drops the
     * commands still queued behind it, except when it failed for want of authorization (that
     * command is retried after the authorization).
     */
    public DependenceRule getCustomDependenceRule() {
        return new DependenceRule() {
            @Override
            public void mainCommandPostExecuteAction(CommandStatus cs, AuthorizedCommandImpl mainCommand) {
                boolean authError = cs instanceof ru.pelraro.network.NetworkCommandStatus.NO_AUTH
                        || cs instanceof ru.pelraro.network.NetworkCommandStatus.BAD_SESSION;
                if (!(cs instanceof CommandStatus.OK) && !authError) {
                    mainCommand.removeAllCommands();
                }
            }
        };
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (isOperationCommand(command) && result instanceof CommandStatus) {
            setResult(result);
            DependenceRule rule = getCustomDependenceRule();
            if (rule != null) {
                rule.mainCommandPostExecuteAction((CommandStatus) result, this);
            }
        }
        return result;
    }

    @Override
    protected void onSetStatusFromExecutedCommand(CommandStatus<?> status) {
    }
}
