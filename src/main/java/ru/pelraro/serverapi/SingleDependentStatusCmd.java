package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Runs one command for an account, authorizing it when needed; its status is the result.
 */
public class SingleDependentStatusCmd extends DependentStatusCmd {

    public SingleDependentStatusCmd(Context context, Command<?, ?> command, String login, @Nullable FolderState folderState) {
        super(context, command.getClass(), login, folderState);
        addCommand(command);
    }
}
