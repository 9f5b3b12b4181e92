/*
 * Moves the given messages to one target folder. Params posts the folder id and the message ids,
 * and the command exposes the same ids through MoveOperation's getMessageIds.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.cmd.MoveOperation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Moves messages, given by id, to one folder.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "move"})
public class TornadoMoveMessage extends FolderWideRequest<TornadoMoveMessage.Params> implements MoveOperation {

    public TornadoMoveMessage(Context context, Params params, boolean usePostParams) {
        super(context, params, null, usePostParams);
    }

    @Override
    public String[] getMessageIds() {
        // Builds a new array on each call, so callers cannot change the posted list through it.
        return getParams().getIds().toArray(new String[0]);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolderId;
        @Param(method = HttpMethod.POST, name = "ids", type = Param.Type.COLLECTION)
        private final List<String> mIds;

        public Params(MailboxContext mailboxContext, DataManager dataManager, long folderId, String[] ids) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mFolderId = folderId;
            // The array is cloned before wrapping, so later writes to the caller's array do not
            // reach the posted ids; Arrays.asList gives a fixed-size list, so add or remove on
            // getIds throws.
            mIds = Arrays.asList(ids.clone());
        }

        public long getFolderId() {
            return mFolderId;
        }

        public List<String> getIds() {
            return mIds;
        }
    }
}
