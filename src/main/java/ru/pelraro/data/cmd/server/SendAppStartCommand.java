package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends the one-time app start statistics (host: SendAppStartHostProvider). Stand-in: the request's
 * path and parameters are not shown anywhere in this tree, so the command makes no request and
 * answers with an error status; SetUpAppStart then retries up to its limit and reports it.
 */
public class SendAppStartCommand extends Command<Void, CommandStatus<?>> {

    private final Context mContext;

    public SendAppStartCommand(Context context) {
        super(null);
        mContext = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("App start request is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }
}
