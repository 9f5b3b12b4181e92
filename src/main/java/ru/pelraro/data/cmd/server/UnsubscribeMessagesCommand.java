/*
 * Posts a list of message ids under "ids" to the unsubscribe path. Sending and answer handling
 * come from SimpleTornadoPostRequest; the params take account info and folder state from the
 * mailbox context.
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
 * Unsubscribes from the mailings that the messages, given by id, came with.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "unsubscribe"})
public class UnsubscribeMessagesCommand extends SimpleTornadoPostRequest<UnsubscribeMessagesCommand.Params> {

    public UnsubscribeMessagesCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Sent as a collection parameter, not as a single string.
         */
        @Param(method = HttpMethod.POST, name = "ids", type = Param.Type.COLLECTION)
        private final List<String> mIds;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String[] ids) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            // The clone keeps later writes to the caller's array out of the posted list.
            // Arrays.asList gives a fixed-size list backed by the clone; a null array throws here.
            mIds = Arrays.asList(ids.clone());
        }

        public List<String> getIds() {
            return mIds;
        }
    }
}
