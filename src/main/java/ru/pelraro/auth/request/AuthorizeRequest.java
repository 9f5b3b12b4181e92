package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs one authorize request command as a group, so it can be chained into other command groups;
 * the group's result is the status of that command (tokens or session cookie on success).
 */
public class AuthorizeRequest<C extends Command<?, ?>> extends CommandGroup {

    private final Context context;
    private final C command;

    protected AuthorizeRequest(Context context, C command) {
        this.context = context;
        this.command = command;
        addCommand(command);
    }

    protected Context getContext() {
        return context;
    }

    public C getCommand() {
        return command;
    }

    @Override
    protected Object onExecuteCommand(Command<?, ?> cmd, ExecutorSelector selector) {
        Object status = super.onExecuteCommand(cmd, selector);
        if (cmd == command) {
            setResult(status);
        }
        return status;
    }
}
