package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the account's push settings as SendPushSettingsRequest sends them: the body's "items" are the item
 * filters the account can have ({"id", "type", "title", "state"}), "filters" the group states by type name
 * (a type not given has no group here), "last_action_id" the newest change sent. Folder filters are given to
 * the account; social and service filters have none. The request names the device's push token ("push_token", none
 * while no transport holds one) and its notifications switch ("push"), to which the server pushes the account's
 * mail. Path and field names are taken from the names.
 */
@UrlPath(pathSegments = {"api", "v1", "push", "settings"})
public class LoadPushSettingsRequest extends ServerCommandBase<ServerCommandEmailParams, FilterAccessor> {

    public LoadPushSettingsRequest(Context context, ServerCommandEmailParams params, boolean usePostParams) {
        super(context, params, null, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "push_token")
        private final String mPushToken;
        @Param(method = HttpMethod.POST, name = "push")
        private final Boolean mPush;

        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, @Nullable String pushToken, boolean push) {
            super(accountInfo, folderState);
            mPushToken = pushToken;
            mPush = push;
        }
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
    protected FilterAccessor onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            JSONArray items = body == null ? null : body.optJSONArray("items");
            JSONObject groups = body == null ? null : body.optJSONObject("filters");
            Map<PushFilter.Type, List<PushFilterItem>> filters = new HashMap<>();
            Map<PushFilter.Type, PushFilter> groupFilters = new HashMap<>();
            for (PushFilter.Type type : PushFilter.Type.values()) {
                filters.put(type, new ArrayList<PushFilterItem>());
                String typeName = type.name().toLowerCase(Locale.ROOT);
                if (groups != null && groups.has(typeName)) {
                    groupFilters.put(type, new PushGroupFilterEntity(type, groups.getBoolean(typeName)));
                }
            }
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                PushFilter.Type type = PushFilter.Type.valueOf(item.getString("type").toUpperCase(Locale.ROOT));
                String account = type == PushFilter.Type.FOLDER ? getParams().getLogin() : null;
                filters.get(type).add(new PushFilterEntity(item.getLong("id"), type, account, item.optBoolean("state", true), item.optString("title")));
            }
            return new FilterAccessor(filters, groupFilters, body == null ? -1L : body.optLong("last_action_id", -1L));
        } catch (JSONException | IllegalArgumentException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
