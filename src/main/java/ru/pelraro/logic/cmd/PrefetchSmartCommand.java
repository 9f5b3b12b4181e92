/*
 * A mail-list sync command for prefetching one folder. It carries a shared BatchSmartStatusCommand
 * in its params and passes it to PrefetchCheckNewSmart, which serves as its check-new step. It
 * runs on the single executor named SYNC.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class PrefetchSmartCommand extends SyncMailItemsCommand<MailListItem<String>, Long, MailBoxFolder> {

    public PrefetchSmartCommand(Context context, Params params, RequestInitiator requestInitiator) {
        // The last argument, false, is passed unchanged to SyncMailItemsCommand.
        super(context, params, requestInitiator, false);
    }

    @Override
    protected CheckNewBase createCheckNew(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        return new PrefetchCheckNewSmart(context, params, requestInitiator, ((Params) getParams()).getBatchCmd());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("SYNC");
    }

    /**
     * The copy reuses the same params object, so it shares the same batch command.
     */
    @Override
    public SyncMailItemsCommand copy() {
        return new PrefetchSmartCommand(getContext(), (Params) getParams(), getInitiator());
    }

    public static class Params extends LoadMailsParams<Long> {
        private final BatchSmartStatusCommand mBatchCmd;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, @Nullable Long containerId, int offset, int limit, long folderFlags, @NotNull BatchSmartStatusCommand batchCmd) {
            super(mailboxContext, dataManager, containerId, offset, limit, folderFlags);
            mBatchCmd = batchCmd;
        }

        /**
         * Params whose base fields match but whose batch commands differ are unequal;
         * Objects.equals uses the batch's own equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(mBatchCmd, params.mBatchCmd);
        }

        public BatchSmartStatusCommand getBatchCmd() {
            return mBatchCmd;
        }

        /**
         * Hashes the base hash together with the batch, so the hash agrees with equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), mBatchCmd);
        }
    }

}
