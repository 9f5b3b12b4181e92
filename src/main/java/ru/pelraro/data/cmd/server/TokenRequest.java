/*
 * Shared base of the Tornado POST requests whose answer is a confirmation-code token. It fixes the
 * authorization type and the delegate, and reads the token from the answer's "body".
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Base of the Tornado requests whose answer is a confirmation code token (TokenResult).
 */
abstract class TokenRequest<P extends ServerCommandBaseParams> extends PostServerRequest<P, TokenResult> {

    TokenRequest(Context context, P params, boolean usePostParams) {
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
    protected TokenResult onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing "body" or "reg_token" object, or a missing token id, throws JSONException
            // and so becomes a "json" PostExecuteException.
            return TokenResult.fromBody(new JSONObject(response.getText()).getJSONObject("body"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
