/*
 * Requests a token and its lifetime from the server and turns the JSON answer into a Result. The
 * base class runs the request. onPostExecuteRequest then reads the "body" object of the response
 * text, takes the required "token" string and the optional "ttl" number, and wraps both in an
 * immutable Result. An answer that does not parse becomes a PostExecuteException tagged "json".
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Gets the token that signs links opened from letters (the "clicker"), with its lifetime in
 * seconds.
 */
@UrlPath(pathSegments = {"api", "v1", "tokens", "clicker"})
public class RequestClickerTokenCommand extends ServerCommandBase<ServerCommandEmailParams, RequestClickerTokenCommand.Result> {

    // usePostParams goes unchanged to the base constructor, and the third base argument is null.
    public RequestClickerTokenCommand(Context context, ServerCommandEmailParams params, boolean usePostParams) {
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
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // A missing "token" throws JSONException and fails the command, while a missing "ttl"
            // gives 0; for example {"body":{"token":"t"}} yields Result("t", 0).
            return new Result(body.getString("token"), body.optLong("ttl", 0L));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Result {
        private final String mToken;
        private final long mTtl;

        public Result(String token, long ttl) {
            mToken = token;
            mTtl = ttl;
        }

        public String getToken() {
            return mToken;
        }

        public long getTtl() {
            return mTtl;
        }
    }
}
