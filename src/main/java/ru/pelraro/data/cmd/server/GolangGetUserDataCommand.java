/*
 * Requests the user profile with Tornado authorisation and parses the answer's "body" through
 * GetUserDataResult.fromJson. The parsed result is passed to GetUserDataCommand.saveName together
 * with the account login, and the command returns whatever saveName returns. Params builds the
 * account info and folder state from a MailboxContext.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the user profile from the newer user service; same answer as GetUserDataCommand.
 */
@UrlPath(pathSegments = {"api", "v2", "user"})
public class GolangGetUserDataCommand extends ServerCommandBase<GolangGetUserDataCommand.Params, GetUserDataResult> {

    public GolangGetUserDataCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected GetUserDataResult onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // fromJson runs first, and only its result reaches saveName. A missing "body" throws
            // before saveName is called.
            return GetUserDataCommand.saveName(getContext(), getParams().getLogin(),
                    GetUserDataResult.fromJson(new JSONObject(response.getText()).getJSONObject("body")));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    // Both constructor arguments are resolved through MailboxContextUtil, so callers pass only the
    // mailbox context and data manager.
    public static class Params extends ServerCommandEmailParams {
        public Params(MailboxContext mailboxContext, DataManager dataManager) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
        }
    }
}
