package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * An authorized group whose result is the status of its command of the given class; the
 * authorization commands it runs on the way do not set it.
 */
public class DependentStatusCmd extends AuthorizedCommandImpl {

    private final Class<?> dependentClass;

    public DependentStatusCmd(Context context, Class<?> dependentClass, String login, @Nullable FolderState folderState) {
        super(context, login, folderState);
        this.dependentClass = dependentClass;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (dependentClass.isInstance(command) && result instanceof CommandStatus) {
            setResult(result);
        }
        return result;
    }

    @Override
    protected void onSetStatusFromExecutedCommand(CommandStatus<?> status) {
    }
}
