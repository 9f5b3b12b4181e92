package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.FolderState;

/**
 * Request for the money attachments (transaction states) of a folder's letters. Stand-in: the
 * server request (path and answer format) is not shown anywhere in this tree, so the command makes
 * no request and answers with an error status; callers then update nothing.
 */
public class MessageAttachesRequestCommand extends Command<MessageAttachesRequestCommand.Params, CommandStatus<?>> {

    private final Context mContext;
    private final boolean mUsePostParams;
    private final boolean mIncreasedLimit;

    public MessageAttachesRequestCommand(Context context, Params params, boolean usePostParams, boolean increasedLimit) {
        super(params);
        mContext = context.getApplicationContext();
        mUsePostParams = usePostParams;
        mIncreasedLimit = increasedLimit;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Message attaches request is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    public static class Params {
        private final String mFolderId;
        private final String mFolderName;
        private final AccountInfo mAccountInfo;
        private final FolderState mFolderState;

        public Params(String folderId, String folderName, AccountInfo accountInfo, FolderState folderState) {
            mFolderId = folderId;
            mFolderName = folderName;
            mAccountInfo = accountInfo;
            mFolderState = folderState;
        }

        public String getFolderId() {
            return mFolderId;
        }

        public String getFolderName() {
            return mFolderName;
        }

        public AccountInfo getAccountInfo() {
            return mAccountInfo;
        }

        public FolderState getFolderState() {
            return mFolderState;
        }
    }

    public static class Result {
        private final List<AttachMoney> mAttaches;

        public Result(List<AttachMoney> attaches) {
            mAttaches = attaches == null ? Collections.<AttachMoney>emptyList() : attaches;
        }

        public List<AttachMoney> getAttaches() {
            return mAttaches;
        }
    }
}
