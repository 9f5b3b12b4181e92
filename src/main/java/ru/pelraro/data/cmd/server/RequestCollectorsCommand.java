/*
 * Fetches the account's collectors and parses each one into a Collector bound to the login from
 * the command params. onPostExecuteRequest accepts two answer shapes: the list directly under
 * "body", or nested as "body.collectors". It returns an empty list when neither is present. JSON
 * that cannot be parsed becomes a PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.Collector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the mail collectors (mail gathered from other mailboxes) of the account.
 */
@UrlPath(pathSegments = {"api", "v1", "collectors"})
public class RequestCollectorsCommand extends ServerCommandBase<ServerCommandEmailParams, List<Collector>> {

    public RequestCollectorsCommand(Context context, ServerCommandEmailParams params) {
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
    protected List<Collector> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject root = new JSONObject(response.getText());
            // optJSONArray returns null when "body" is an object rather than an array, and that
            // null sends the code to the nested "collectors" lookup.
            JSONArray items = root.optJSONArray("body");
            if (items == null) {
                JSONObject body = root.optJSONObject("body");
                items = body != null ? body.optJSONArray("collectors") : null;
            }
            String login = getParams().getLogin();
            List<Collector> collectors = new ArrayList<>();
            // The null check in the loop condition turns a missing list into zero iterations, so
            // the result is an empty list, never null.
            for (int i = 0; items != null && i < items.length(); i++) {
                // Each collector gets the login of the request; an element that is not a JSON
                // object throws JSONException and fails the whole parse.
                collectors.add(Collector.Companion.parse(items.getJSONObject(i), login));
            }
            return collectors;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
