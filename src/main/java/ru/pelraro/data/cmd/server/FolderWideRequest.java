/*
 * Fixes authorization to TORNADO_MPOP and installs a TornadoDelegate. It reduces each answer that
 * reaches onPostExecuteRequest to its "body" object. Subclasses supply the URL path and the
 * params; the host provider may be null.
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
 * Base of the Tornado requests that act on all messages of a folder (move all, remove all, mark
 * all). The "body" object of the answer is the result.
 */
abstract class FolderWideRequest<P extends ServerCommandBaseParams> extends PostServerRequest<P, JSONObject> {

    FolderWideRequest(Context context, P params, @Nullable HostProvider hostProvider, boolean usePostParams) {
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
            // An answer with no "body" object gives an empty JSONObject, never null. Text that is
            // not JSON becomes a PostExecuteException tagged "json".
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            return body != null ? body : new JSONObject();
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
