package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Downloads an attachment, named only by its id, into memory (OK data = the InputStream).
 * Stand-in: attachments are otherwise downloaded through their own download links, and the
 * request that fetches one by id is not shown anywhere in this tree, so the command makes no
 * request and answers with an error status; the caller then falls back to an empty stream.
 */
public class DownloadFileInMemoryCmd extends Command<DownloadFileInMemoryCmd.Params, CommandStatus<?>> {

    private final Context mContext;
    private final boolean mMigrateToPost;

    public DownloadFileInMemoryCmd(Context context, Params params, boolean migrateToPost) {
        super(params);
        mContext = context.getApplicationContext();
        mMigrateToPost = migrateToPost;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Attachment download by id is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    public static class Params {
        private final AccountInfo mAccount;
        @Nullable
        private final String mMessageId;
        private final String mAttachId;

        public Params(AccountInfo account, @Nullable String messageId, String attachId) {
            mAccount = account;
            mMessageId = messageId;
            mAttachId = attachId;
        }

        public AccountInfo getAccount() {
            return mAccount;
        }

        @Nullable
        public String getMessageId() {
            return mMessageId;
        }

        public String getAttachId() {
            return mAttachId;
        }
    }
}
