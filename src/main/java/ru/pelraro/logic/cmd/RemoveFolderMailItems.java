/*
 * Clears one folder's mail items as a dependent command: MoveLocalDirtyMailItems runs first, then
 * a sync whose check-new step also reloads and cleans that folder. The outer constructor queues
 * the two commands in that order. The sync's createCheckNew hook returns SyncWithCleanCmd. That
 * command reads the cleaned folder id from SyncCleanParams and queues a load command for it. Once
 * the load reports OK, it queues CleanLocalFolder for the same folder and login.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.CleanLocalFolder;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class RemoveFolderMailItems extends DependentStatusCmd {


    public RemoveFolderMailItems(Context context, MailboxContext cfg, long folderId) {
        super(context, SyncSmartWithCleanCommand.class, MailboxContextUtil.getLogin(cfg), MailboxContextUtil.getFolderState(cfg));
        // The context's current folder is the container, with offset 0 and limit 60, while the
        // last argument names the folder to clean; for folderId 42 both the later load and
        // CleanLocalFolder target 42.
        SyncCleanParams syncParams = new SyncCleanParams(cfg, CommonDataManager.from(context), cfg.getFolderId(), 0,
                60, folderId);
        addCommand(new MoveLocalDirtyMailItems(context, cfg, folderId));
        addCommand(new SyncSmartWithCleanCommand(context, syncParams, RequestInitiator.STANDARD, false));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executor) {
        return super.onExecuteCommand(command, executor);
    }


    private static class SyncSmartWithCleanCommand extends SyncSmartCommand {

        public SyncSmartWithCleanCommand(Context context, LoadMailsParams params, RequestInitiator initiator, boolean tornadoEnabled) {
            super(context, params, initiator, tornadoEnabled);
        }

        @Override
        protected CheckNewSmart createCheckNew(Context context, LoadMailsParams params, RequestInitiator initiator) {
            // This hook swaps the parent's check-new step for the cleaning variant; the cast holds
            // only because the outer constructor builds SyncCleanParams.
            return new SyncWithCleanCmd(context, (SyncCleanParams) params, initiator);
        }

        @Override
        public SyncMailItemsCommand copy() {
            return new SyncSmartCommand(getContext(), (LoadMailsParams) getParams(), getInitiator(), isSilent());
        }
    }

    private static class SyncCleanParams extends LoadMailsParams<Long> {

        private final long mFolderId;

        public SyncCleanParams(MailboxContext config, DataManager dataManager, Long folderId, int offset, int limit, long cleanedFolderId) {
            super(config, dataManager, folderId, offset, limit);
            mFolderId = cleanedFolderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // Equality adds the cleaned folder id to the parent's fields, so params that differ
            // only in the folder to clean are not equal.
            if (!super.equals(o)) return false;

            SyncCleanParams that = (SyncCleanParams) o;

            return mFolderId == that.mFolderId;

        }

        /**
         * Returns the cleaned folder id, not the container folder id passed to the parent
         * constructor.
         */
        public long getFolderId() {
            return mFolderId;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
            // does; for id 5 the term is 5.
            result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
            return result;
        }
    }

    private static class SyncWithCleanCmd extends CheckNewSmart {

        /**
         * Kept so the completion hook can pick out this load by equality among all finished child
         * commands.
         */
        private Command folderCleanCommand;

        public SyncWithCleanCmd(Context context, SyncCleanParams syncMailItemParams, RequestInitiator initiator) {
            super(context, syncMailItemParams, initiator);
        }

        @Override
        protected void startContainerLoad() {
            SyncCleanParams syncMailItemParams = (SyncCleanParams) getLoadMailsParams();
            // The profile's transport builds the load for the cleaned folder, and it is added
            // before super.startContainerLoad runs.
            folderCleanCommand = MailboxProfileExtKt.createTransport(syncMailItemParams.getMailboxContext())
                    .createLoadMessageCommand(getContext(), syncMailItemParams.getMailboxContext(), syncMailItemParams.getFolderId());
            addCommand(folderCleanCommand);
            super.startContainerLoad();
        }

        @Override
        protected Object onExecuteCommand(Command command, ExecutorSelector executor) {
            Object result = super.onExecuteCommand(command, executor);
            if (command.equals(folderCleanCommand)) {
                // Only a successful load queues CleanLocalFolder; on any other status the local
                // folder is left as it is.
                if (NetworkCommand.statusOK(result)) {
                    SyncCleanParams mailItemParams = (SyncCleanParams) getLoadMailsParams();
                    AccountAndIDParams accountAndIDParams = new AccountAndIDParams<>(mailItemParams.getFolderId(),
                            mailItemParams.getMailboxContext().getProfile().getLogin());
                    ReferenceRepoFactory repoFactory = ReferenceTableStateKeeper.from(getContext()).getReferenceRepoFactory();
                    addCommand(new CleanLocalFolder(getContext(), accountAndIDParams, repoFactory));
                }
            }
            return result;
        }
    }

}
