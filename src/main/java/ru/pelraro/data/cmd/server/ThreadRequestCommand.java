package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Request for the messages of one thread. Stand-in: the server request that loads a thread's
 * messages (path and answer format) is not shown anywhere in this tree, so the command makes no
 * request and answers with an error status, which the check-new logic treats as a failed request.
 */
public class ThreadRequestCommand extends Command<ThreadRequestCommand.Params, CommandStatus<?>> {

    private final Context mContext;
    private final boolean mUsePostParams;

    public ThreadRequestCommand(Context context, Params params, boolean usePostParams) {
        super(params);
        mContext = context.getApplicationContext();
        mUsePostParams = usePostParams;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Thread messages request is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    public static class Params {
        private final LoadMailsParams<String> mLoadMailsParams;
        private final CommonDataManager mDataManager;
        private final int mSnippetLimit;
        private final RequestInitiator mRequestInitiator;

        public Params(LoadMailsParams<String> loadMailsParams, CommonDataManager dataManager, int snippetLimit,
                      RequestInitiator requestInitiator) {
            mLoadMailsParams = loadMailsParams;
            mDataManager = dataManager;
            mSnippetLimit = snippetLimit;
            mRequestInitiator = requestInitiator;
        }

        public LoadMailsParams<String> getLoadMailsParams() {
            return mLoadMailsParams;
        }

        public int getSnippetLimit() {
            return mSnippetLimit;
        }

        public RequestInitiator getRequestInitiator() {
            return mRequestInitiator;
        }
    }
}
