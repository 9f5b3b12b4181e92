/*
 * Posts one folder-wide mark change: Params turns a MarkSyncOperation into the action and mark
 * fields and adds the folder id and an optional cutoff time. Instances come only from the static
 * markSyncOperation factory, and the operation itself is kept so it can be read back.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sets or clears one mark (unread, flagged, pinned) on every message of a folder that the server
 * had before the given time.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "messages", "mark"})
public class MarkAllMessageCommand extends FolderWideRequest<MarkAllMessageCommand.Params> {

    public MarkAllMessageCommand(Context context, Params params) {
        super(context, params, null, true);
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolderId;
        /**
         * Boxed so it can be null when no cutoff is given.
         */
        @Param(method = HttpMethod.POST, name = "date_to")
        private final Long mTimeSeconds;
        @Param(method = HttpMethod.POST, name = "action")
        private final String mAction;
        @Param(method = HttpMethod.POST, name = "mark")
        private final String mMark;

        /**
         * Not annotated, so it is not sent; it stays available through getOperation.
         */
        private final MarkSyncOperation mOperation;

        private Params(MailboxContext mailboxContext, DataManager dataManager, long folderId, long time,
                MarkSyncOperation operation) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mFolderId = folderId;
            // Milliseconds become whole seconds, e.g. 1500 gives 1; zero or a negative time leaves
            // date_to null.
            mTimeSeconds = time > 0 ? time / 1000 : null;
            mOperation = operation;
            // Action and mark are read from the operation once, at construction.
            mAction = operation.getAction();
            mMark = operation.getMark();
        }

        /**
         * @param time the moment (milliseconds) up to which messages are marked
         */
        public static Params markSyncOperation(MailboxContext mailboxContext, DataManager dataManager,
                long folderId, long time, MarkSyncOperation operation) {
            return new Params(mailboxContext, dataManager, folderId, time, operation);
        }

        public long getFolderId() {
            return mFolderId;
        }

        public MarkSyncOperation getOperation() {
            return mOperation;
        }
    }
}
