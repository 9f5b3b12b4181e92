package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Base of small Tornado POST requests whose answer is a "body" object that the callers only need
 * for its status (and sometimes an id in it).
 */
abstract class SimpleTornadoPostRequest<P extends ServerCommandBaseParams> extends PostServerRequest<P, JSONObject> {

    SimpleTornadoPostRequest(Context context, P params, boolean usePostParams) {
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
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            return body != null ? body : new JSONObject();
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
