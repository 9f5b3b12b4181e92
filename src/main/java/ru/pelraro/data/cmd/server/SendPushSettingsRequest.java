package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sends the account's push settings: "filters", the on/off state of each filter group by type name;
 * "items", the account's item filters (its folders, and the social and service filters, which have
 * no account) as {"id", "type", "state"} objects; and "last_action_id", the newest local change they
 * include. Path and field names are taken from the names (the filter keys as the push capabilities
 * already send them).
 */
@UrlPath(pathSegments = {"api", "v1", "push", "settings", "send"})
public class SendPushSettingsRequest extends SimpleTornadoPostRequest<SendPushSettingsRequest.Params> {

    public SendPushSettingsRequest(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "filters")
        private final String mFilters;
        @Param(method = HttpMethod.POST, name = "items")
        private final String mItems;
        @Param(method = HttpMethod.POST, name = "last_action_id")
        private final Long mLastActionId;

        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, FilterAccessor accessor) {
            super(accountInfo, folderState);
            JSONObject filters = new JSONObject();
            JSONArray items = new JSONArray();
            try {
                for (PushFilter.Type type : PushFilter.Type.values()) {
                    String typeName = type.name().toLowerCase(Locale.ROOT);
                    filters.put(typeName, accessor.getGroupFilter(type).getState());
                    for (PushFilterItem item : accessor.get(type)) {
                        if (item.getAccount() == null || item.getAccount().equals(accountInfo.getLogin())) {
                            items.put(new JSONObject().put("id", item.getItemId()).put("type", typeName)
                                    .put("state", item.getState()));
                        }
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            mFilters = filters.toString();
            mItems = items.toString();
            mLastActionId = accessor.getLastActionId();
        }

        public String getItems() {
            return mItems;
        }
    }
}
