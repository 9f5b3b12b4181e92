/*
 * Pairs the thread move request with its parameters: Params add one folder id to the thread fields
 * set up by ThreadPostBaseParams, and the command passes the params and the usePostParams flag
 * unchanged to ThreadPostServerRequest, which does the sending.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collection;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Moves threads to one folder; the target goes in the "folder" field.
 */
@UrlPath(pathSegments = {"api", "v1", "m", "threads", "move"})
public class MoveThreadCommand extends ThreadPostServerRequest<MoveThreadCommand.Params> {

    public MoveThreadCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ThreadPostBaseParams {

        /**
         * Taken exactly as passed to the constructor; no range check is made, so any long value,
         * even a negative one, ends up in the field.
         */
        @Param(method = HttpMethod.POST, name = "folder")
        private final long mFolderId;

        public Params(MailboxContext mailboxContext, DataManager dataManager, long folderId,
                Collection<MailThreadRepresentation> representations) {
            super(mailboxContext, dataManager, representations);
            mFolderId = folderId;
        }

        public long getFolderId() {
            return mFolderId;
        }
    }
}
