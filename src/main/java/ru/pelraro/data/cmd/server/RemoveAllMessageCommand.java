/*
 * Builds a folder-wide removal request. Params start from the account and folder state of the
 * mailbox context and are filled in through chained setters, each of which returns the same Params
 * object. Fields that are never set stay null.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Removes for good every message of the spam or trash folder that arrived before the local remove
 * time.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "messages", "remove"})
public class RemoveAllMessageCommand extends FolderWideRequest<RemoveAllMessageCommand.Params> {

    public RemoveAllMessageCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, null, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {

        /**
         * Boxed types are used so that an unset field stays null; mSpam is only ever set to TRUE.
         */
        @Param(method = HttpMethod.POST, name = "folder")
        private Long mFolderFromId;
        @Param(method = HttpMethod.POST, name = "spam")
        private Boolean mSpam;
        @Param(method = HttpMethod.POST, name = "date_to")
        private Long mRemoveTimeSeconds;

        public Params(MailboxContext mailboxContext, DataManager dataManager) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
        }

        public Params withRemoveTime(long removeTime) {
            // Turns milliseconds into whole seconds by integer division; for example,
            // 1,700,000,123,456 gives 1,700,000,123. A zero or negative time leaves the field
            // null.
            mRemoveTimeSeconds = removeTime > 0 ? removeTime / 1000 : null;
            return this;
        }

        public Params spamFolder() {
            mSpam = Boolean.TRUE;
            return this;
        }

        public Params folderFromId(long folderId) {
            mFolderFromId = folderId;
            return this;
        }

        public Long getFolderFromId() {
            return mFolderFromId;
        }
    }
}
