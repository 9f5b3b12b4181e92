/*
 * Posts the fields "phone" and "reg_token.id" through TokenRequest, with account info and folder
 * state taken from the current mailbox context.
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
 * Asks the server to send a code to a new phone number; the token of the confirmed old phone goes
 * with it.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "change"})
public class ChangePhoneCommand extends TokenRequest<ChangePhoneCommand.Params> {

    public ChangePhoneCommand(Context context, Params params, boolean usePostParams) {
        // usePostParams is passed on to TokenRequest unchanged.
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "reg_token.id")
        private final String mRegTokenId;
        @Param(method = HttpMethod.POST, name = "phone")
        private final String mPhone;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String regTokenId, String phone) {
            // Account info and folder state are read once, from the mailbox context at
            // construction; the token id and phone are stored as given, without checks.
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mRegTokenId = regTokenId;
            mPhone = phone;
        }
    }
}
