package ru.pelraro.auth.request;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Returned instead of a VK sign-in when the stored session cannot be restored (no auth URL): it
 * does nothing and ends in an error, so the login fails and the user signs in again.
 */
public class VKBadStateReturnCommand extends Command<Void, CommandStatus<?>> {

    public VKBadStateReturnCommand() {
        super(null);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>();
    }
}
