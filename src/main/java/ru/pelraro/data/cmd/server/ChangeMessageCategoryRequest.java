/*
 * Sends one POST naming a message by id together with a target category, a drop flag and an
 * add-filter flag, with account info and folder state taken from the current mailbox context.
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
 * Moves a message to another category (or drops its category); with addFilter the server also
 * files later mail from the same sender there.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "category", "change"})
public class ChangeMessageCategoryRequest extends SimpleTornadoPostRequest<ChangeMessageCategoryRequest.Params> {

    public ChangeMessageCategoryRequest(Context context, Params params, boolean usePostParams) {
        // Whether the fields go as POST parameters is left to the caller.
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Boxed Booleans, so either flag may be null instead of true or false.
         */
        @Param(method = HttpMethod.POST, name = "add_filter")
        private final Boolean mAddFilter;
        @Param(method = HttpMethod.POST, name = "category")
        private final String mCategoryName;
        @Param(method = HttpMethod.POST, name = "drop")
        private final Boolean mDropCategory;
        @Param(method = HttpMethod.POST, name = "id")
        private final String mMailId;

        public Params(MailboxContext mailboxContext, DataManager dataManager, Boolean addFilter,
                String categoryName, Boolean dropCategory, String mailId) {
            // Account info and folder state are read once, from the mailbox context as it is at
            // construction; the four values are stored as given, without checks.
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mAddFilter = addFilter;
            mCategoryName = categoryName;
            mDropCategory = dropCategory;
            mMailId = mailId;
        }
    }
}
