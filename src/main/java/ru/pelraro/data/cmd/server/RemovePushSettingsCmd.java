package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Removes the push settings of a signed-out account on the server. Stand-in: the server's push
 * settings request (path and format) is not shown anywhere in this tree, so the command makes no
 * request and answers with an error status, like a failed request.
 */
public class RemovePushSettingsCmd extends Command<RemovePushSettingsCmd.Params, CommandStatus<?>> {

    private final Context mContext;

    public RemovePushSettingsCmd(Context context, Params params) {
        super(params);
        mContext = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Push settings removal request is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    public static class Params {
        private final String mLogin;

        public Params(String login) {
            mLogin = login;
        }

        public String getLogin() {
            return mLogin;
        }
    }
}
