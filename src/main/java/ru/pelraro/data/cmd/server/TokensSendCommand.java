/*
 * Asks for a new confirmation code for an action already started. Params posts the earlier token
 * id, the action name from Target and the phone number, and TokenRequest parses the answer into a
 * TokenResult.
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
 * Asks for the confirmation code of a started action (phone change, account deletion) to be sent
 * again to the phone; answers with the new token.
 */
@UrlPath(pathSegments = {"api", "v1", "tokens", "send"})
public class TokensSendCommand extends TokenRequest<TokensSendCommand.Params> {

    public TokensSendCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    // Each constant carries the exact string posted as "target"; the enum name itself is never
    // sent.
    public enum Target {
        CHANGE_PHONE("change_phone"),
        DELETE_ACCOUNT("delete_account");

        private final String mValue;

        Target(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "reg_token.id")
        private final String mRegTokenId;
        @Param(method = HttpMethod.POST, name = "target")
        private final String mTarget;
        /**
         * Posted as given; this class does not check or format the number.
         */
        @Param(method = HttpMethod.POST, name = "phone")
        private final String mPhone;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String regTokenId, Target target,
                String phone) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mRegTokenId = regTokenId;
            // The enum is turned into its string here, so a null target fails at construction with
            // a NullPointerException.
            mTarget = target.getValue();
            mPhone = phone;
        }
    }
}
