package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stands for a request the account's transport cannot serve: it does nothing and answers with an
 * error status, so callers treat it like a failed request.
 */
public class UnsupportedRequestCommand extends Command<Void, CommandStatus<?>> {

    public UnsupportedRequestCommand() {
        super(null);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Request is not supported by this transport");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }
}
