/*
 * Loads the aliases with the same authorization type and delegate as the other account requests.
 * It then turns the "body" array of the answer into Alias entries, each tagged with the login from
 * the params.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Alias;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the account's aliases (other addresses it can send from).
 */
@UrlPath(pathSegments = {"api", "v1", "aliases"})
public class RequestAliasesCommand extends ServerCommandBase<ServerCommandEmailParams, List<Alias>> {

    public RequestAliasesCommand(Context context, ServerCommandEmailParams params, boolean usePostParams) {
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
    protected List<Alias> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // optJSONArray gives null for a missing or non-array "body"; the loop condition then
            // skips straight to an empty list instead of failing.
            JSONArray body = new JSONObject(response.getText()).optJSONArray("body");
            List<Alias> aliases = new ArrayList<>();
            String login = getParams().getLogin();
            for (int i = 0; body != null && i < body.length(); i++) {
                Object item = body.get(i);
                // Items may be objects with an "email" field or bare values. An object without
                // "email" throws and fails the whole answer, while any other item is written out
                // as text; for example, 42 becomes "42".
                String address = item instanceof JSONObject ? ((JSONObject) item).getString("email") : String.valueOf(item);
                Alias alias = new Alias();
                alias.setAccount(login);
                alias.setAlias(address);
                aliases.add(alias);
            }
            return aliases;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
