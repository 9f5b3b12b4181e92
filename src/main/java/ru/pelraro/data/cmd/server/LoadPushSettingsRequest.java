package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the account's push settings: the body's "items" are the item filters the account can have
 * ({"id", "type", "title", "state"}, type as SendPushSettingsRequest sends it). Folder filters are given to
 * the account; social and service filters have none. Path and field names are taken from the names.
 */
@UrlPath(pathSegments = {"api", "v1", "push", "settings"})
public class LoadPushSettingsRequest extends ServerCommandBase<ServerCommandEmailParams, List<PushFilterEntity>> {

    public LoadPushSettingsRequest(Context context, ServerCommandEmailParams params, boolean usePostParams) {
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
    protected List<PushFilterEntity> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            JSONArray items = body == null ? null : body.optJSONArray("items");
            List<PushFilterEntity> filters = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                PushFilter.Type type = PushFilter.Type.valueOf(item.getString("type").toUpperCase(Locale.ROOT));
                String account = type == PushFilter.Type.FOLDER ? getParams().getLogin() : null;
                filters.add(new PushFilterEntity(item.getLong("id"), type, account, item.optBoolean("state", true), item.optString("title")));
            }
            return filters;
        } catch (JSONException | IllegalArgumentException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
