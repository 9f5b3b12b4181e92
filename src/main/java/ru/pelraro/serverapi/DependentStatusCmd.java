package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;

/**
 * An authorized group whose result is the status of its commands of the given classes; the
 * authorization commands it runs on the way do not set it.
 */
public class DependentStatusCmd extends BaseDependentStatusCmd {

    private final Class<?>[] dependentClasses;

    public DependentStatusCmd(Context context, Class<?> dependentClass, String login, @Nullable FolderState folderState) {
        this(context, new Class<?>[]{dependentClass}, login, folderState);
    }

    public DependentStatusCmd(Context context, Class<?>[] dependentClasses, String login, @Nullable FolderState folderState) {
        super(context, false, login, folderState);
        this.dependentClasses = dependentClasses;
    }

    @Override
    protected boolean isOperationCommand(Command command) {
        for (Class<?> dependentClass : dependentClasses) {
            if (dependentClass.isInstance(command)) {
                return true;
            }
        }
        return false;
    }
}
