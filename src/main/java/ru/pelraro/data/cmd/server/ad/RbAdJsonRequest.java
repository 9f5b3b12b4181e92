package ru.pelraro.data.cmd.server.ad;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Banner request to the ad server; on success it answers CommandStatus.OK with the banners JSON
 * string. Stand-in: the ad service is not rebuilt (its request and answer format are not in this
 * tree), so the command makes no request and answers with an error status: no banners are shown.
 */
public class RbAdJsonRequest extends Command<RbParams, CommandStatus<?>> {

    private final Context context;
    private final boolean usePost;

    public RbAdJsonRequest(Context context, RbParams params, boolean usePost) {
        super(params);
        this.context = context.getApplicationContext();
        this.usePost = usePost;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Ad server is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }
}
