/*
 * Requests the account's helpers with Tornado authorisation. It turns each object in the "body"
 * array into a DTOHelper with DTOHelper.fromJson, keeping the server's order.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.helpers.DTOHelper;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads all helpers of the account: the body is a list of helper objects.
 */
@UrlPath(pathSegments = {"api", "v1", "helpers"})
public class LoadHelpersFromServerCommand extends ServerCommandBase<ServerCommandEmailParams, List<DTOHelper>> {

    public LoadHelpersFromServerCommand(Context context, ServerCommandEmailParams params, boolean usePostParams) {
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
    protected List<DTOHelper> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing or non-array "body" gives an empty list rather than an error.
            JSONArray body = new JSONObject(response.getText()).optJSONArray("body");
            List<DTOHelper> helpers = new ArrayList<>();
            for (int i = 0; body != null && i < body.length(); i++) {
                // A non-object entry throws, so one bad entry fails the whole load instead of
                // being skipped.
                helpers.add(DTOHelper.fromJson(body.getJSONObject(i)));
            }
            return helpers;
        } catch (JSONException e) {
            // Any JSONException, from the outer text or from one entry, becomes a
            // PostExecuteException tagged "json".
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
