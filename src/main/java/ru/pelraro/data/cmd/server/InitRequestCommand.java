/*
 * Sends the init request with Tornado authorisation and returns the answer's "body" as a raw
 * JSONObject, leaving all reading of it to the caller. Params adds nothing to the base email
 * params.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Opens the account's session on the server; the answer's body carries the account's start data.
 */
@UrlPath(pathSegments = {"api", "v1", "init"})
public class InitRequestCommand extends ServerCommandBase<InitRequestCommand.Params, JSONObject> {

    public InitRequestCommand(Context context, Params params, boolean usePostParams) {
        // No host provider is passed, so the base class picks the host.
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

    @Override
    protected JSONObject onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // optJSONObject is used so that a missing or non-object "body" gives an empty object
            // instead of an error. The caller therefore never receives null.
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            return body != null ? body : new JSONObject();
        } catch (JSONException e) {
            // Only text that is not valid JSON reaches this line; a missing body does not.
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        public Params(AccountInfo accountInfo, FolderState folderState) {
            super(accountInfo, folderState);
        }
    }
}
