/*
 * Inherits all request and answer handling from TokenRequest and fixes only the URL path and its
 * Params. Params has no fields of its own: it fills the base account info and folder state from
 * the mailbox through the given DataManager. CheckPhoneCommand reuses the same Params with its own
 * path.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Starts deleting the account: the server sends a confirmation code and answers with its token.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "delete"})
public class DeleteAccountCommand extends TokenRequest<DeleteAccountCommand.Params> {

    public DeleteAccountCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        public Params(MailboxContext mailboxContext, DataManager dataManager) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
        }
    }
}
