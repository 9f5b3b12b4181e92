/*
 * Abstract base for the code-confirmation commands. ChangePhoneConfirmCommand and
 * CheckPhoneConfirmCommand extend it, inherit its Params, and replace the UrlPath and the answer
 * parsing. It sets TORNADO_MPOP authorization and a TornadoDelegate for each subclass that does
 * not override them. This class defines no onPostExecuteRequest.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Confirms a started action with the code the user received: the token and the code go to the
 * server. Subclasses and callers decide how the answer is read.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "delete", "confirm"})
public abstract class DeleteAccountConfirmCommand<P extends DeleteAccountConfirmCommand.Params, R> extends PostServerRequest<P, R> {

    public DeleteAccountConfirmCommand(Context context, P params, boolean usePostParams) {
        super(context, params, null, usePostParams);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * The two POST field names share the reg_token prefix, which pairs the token id from the
         * start step with the code the user entered.
         */
        @Param(method = HttpMethod.POST, name = "reg_token.id")
        private final String mRegTokenId;
        @Param(method = HttpMethod.POST, name = "reg_token.value")
        private final String mCode;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String regTokenId, String code) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mRegTokenId = regTokenId;
            mCode = code;
        }

        public String getRegTokenId() {
            return mRegTokenId;
        }

        public String getCode() {
            return mCode;
        }
    }
}
