/*
 * Sends one POST carrying a transaction id, with the account info and folder state of the current
 * mailbox context.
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
 * Cancels a pending money transaction attached to a message.
 */
@UrlPath(pathSegments = {"api", "v1", "payment", "transaction", "cancel"})
public class CancelTransactionRequest extends SimpleTornadoPostRequest<CancelTransactionRequest.Params> {

    public CancelTransactionRequest(Context context, Params params) {
        // Post parameters are always used here, unlike ChangeMessageCategoryRequest and
        // ChangePhoneCommand, which take that choice from their caller.
        super(context, params, true);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "transaction_id")
        private final String mTransactionId;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String transactionId) {
            // Account info and folder state are read once, from the mailbox context as it is at
            // construction; the transaction id is stored as given.
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mTransactionId = transactionId;
        }

        public String getTransactionId() {
            return mTransactionId;
        }
    }
}
