/*
 * Downloads the filter list and converts the filters the app can apply into Filter entities with
 * their conditions. It also records in UserFiltersStorage whether the account has any enabled
 * filter at all. onPostExecuteRequest walks the "body" array in server order and lets toFilter
 * decide which items to keep and build. Every enabled item counts toward the storage flag even
 * when toFilter rejects it. The storage write comes only after the whole array has parsed, so a
 * JSONException partway through skips it.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the user's mail filters. Only enabled filters that move mail and match on senders alone,
 * with no other action, are kept (the app can apply just those); the storage learns whether any
 * filter is enabled.
 */
@UrlPath(pathSegments = {"api", "v1", "filters"})
public class RequestFiltersCommand extends ServerCommandBase<ServerCommandEmailParams, List<Filter>> {

    // Receives the has-enabled-filters flag per login, written once per successful parse.
    private final UserFiltersStorage mStorage;

    public RequestFiltersCommand(Context context, ServerCommandEmailParams params, boolean usePostParams,
            UserFiltersStorage storage) {
        super(context, params, null, usePostParams);
        mStorage = storage;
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
    protected List<Filter> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONArray body = new JSONObject(response.getText()).optJSONArray("body");
            List<Filter> result = new ArrayList<>();
            boolean hasEnabledFilters = false;
            String login = getParams().getLogin();
            for (int index = 0; body != null && index < body.length(); index++) {
                JSONObject item = body.getJSONObject(index);
                // optBoolean gives false when "enabled" is absent, so such a filter is neither
                // counted nor kept.
                boolean enabled = item.optBoolean("enabled");
                hasEnabledFilters |= enabled;
                Filter filter = toFilter(login, item, enabled);
                if (filter != null) {
                    // The index is the position in the full server array, not among the kept
                    // filters, so gaps appear; if only items 0 and 2 are kept, they get 0 and 2.
                    filter.setOrderIndex(index);
                    result.add(filter);
                }
            }
            mStorage.setHasFilters(login, hasEnabledFilters);
            return result;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    private static Filter toFilter(String login, JSONObject item, boolean enabled) throws JSONException {
        JSONObject actions = item.optJSONObject("actions");
        JSONArray conditions = item.optJSONArray("conditions");
        // A disabled filter is dropped, and so is any filter without a non-null "move" action.
        if (!enabled || actions == null || actions.isNull("move") || !actions.has("move")) {
            return null;
        }
        boolean onlyFromConditions = true;
        for (int i = 0; conditions != null && i < conditions.length(); i++) {
            JSONObject condition = conditions.getJSONObject(i);
            // Any condition not named "from", or negated by "not", disqualifies the filter; with
            // no conditions at all the flag stays true.
            if (!"from".equals(condition.optString("name")) || condition.optBoolean("not")) {
                onlyFromConditions = false;
            }
        }
        JSONArray forward = actions.optJSONArray("forward");
        JSONArray notify = actions.optJSONArray("notify");
        String reply = actions.isNull("reply") ? null : actions.optString("reply", null);
        // Any other effective action (remove, flag, reject, a non-empty forward or notify list, a
        // non-blank reply) or applying to spam drops the filter; empty lists and a blank reply do
        // not count.
        boolean unhandledAction = actions.optBoolean("remove")
                || (forward != null && forward.length() > 0)
                || actions.optBoolean("flag")
                || (reply != null && !reply.trim().isEmpty())
                || actions.optBoolean("reject")
                || (notify != null && notify.length() > 0)
                || item.optBoolean("applyToSpam");
        if (!onlyFromConditions || unhandledAction) {
            return null;
        }
        // "move" is read as a long, so a non-numeric value throws JSONException and fails the
        // whole response; a missing "read" gives false.
        Filter filter = new Filter(login, item.getString("id"), actions.getLong("move"), null,
                actions.optBoolean("read"), true);
        List<FilterCondition> filterConditions = new ArrayList<>();
        for (int i = 0; conditions != null && i < conditions.length(); i++) {
            JSONObject condition = conditions.getJSONObject(i);
            // A missing "value" becomes an empty string, while a missing "name" throws
            // JSONException.
            filterConditions.add(new FilterCondition(condition.getString("name"),
                    condition.optString("value"), filter));
        }
        filter.setConditions(filterConditions);
        return filter;
    }
}
