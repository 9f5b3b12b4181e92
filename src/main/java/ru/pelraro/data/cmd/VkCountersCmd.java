package ru.pelraro.data.cmd;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Request of the VK account's counters of one kind (the data manager asks for "messages") with
 * the account's access token. Stand-in: the request and its answer format are not shown in this
 * tree, so the command makes no request and answers with an error status (no counters).
 */
public class VkCountersCmd extends Command<VkCountersCmd.Params, CommandStatus<?>> {

    private final Context context;

    public VkCountersCmd(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("VK counters request is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    public static class Params {
        private final String filter;
        private final String accessToken;

        public Params(String filter, String accessToken) {
            this.filter = filter;
            this.accessToken = accessToken;
        }

        public String getFilter() {
            return filter;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
