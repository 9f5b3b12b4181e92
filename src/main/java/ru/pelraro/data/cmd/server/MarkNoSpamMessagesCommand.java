/*
 * Posts a list of message ids to the unspam endpoint; Params derives account info and folder state
 * from the mailbox context and holds the ids.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Tells the server that messages, given by id, are not spam; the server moves them out of spam.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "unspam"})
public class MarkNoSpamMessagesCommand extends SimpleTornadoPostRequest<MarkNoSpamMessagesCommand.Params> {

    public MarkNoSpamMessagesCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Marked as a collection parameter rather than a single string value.
         */
        @Param(method = HttpMethod.POST, name = "ids", type = Param.Type.COLLECTION)
        private final List<String> mIds;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String[] ids) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            // The array is cloned first, so later changes to the caller's array do not reach this
            // list; Arrays.asList gives a fixed-size list.
            mIds = Arrays.asList(ids.clone());
        }

        public List<String> getIds() {
            return mIds;
        }
    }
}
