/*
 * Base for Tornado POST requests that act on threads. Subclasses supply the path and the
 * parameters, while this class fixes the authorization type and the response delegate, and turns
 * the answer into a JSONObject.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * A Tornado POST request that acts on threads. The answer's status is checked by the Tornado
 * delegate; the "body" object of the answer is the result.
 */
public abstract class ThreadPostServerRequest<P extends ServerCommandBaseParams> extends PostServerRequest<P, JSONObject> {

    public ThreadPostServerRequest(Context context, P params, boolean usePostParams) {
        this(context, params, null, usePostParams);
    }

    public ThreadPostServerRequest(Context context, P params, @Nullable HostProvider hostProvider,
            boolean usePostParams) {
        super(context, params, hostProvider, usePostParams);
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
            JSONObject json = new JSONObject(response.getText());
            // A missing or non-object "body" yields an empty object, so callers never get null;
            // only response text that does not parse as a JSON object fails, as a "json"
            // PostExecuteException.
            JSONObject body = json.optJSONObject("body");
            return body != null ? body : new JSONObject();
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
