/*
 * Builds the POST body shared by requests that create or edit a mail filter, and checks the answer
 * before the default handling. A subclass passes a FilterParams. Its constructor turns
 * FilterParameters and an optional id into one JSON string, which is sent as the POST field
 * "filter". On the way back, processResponse reads the answer as JSON, and the base processing
 * runs whenever no error word is found. Authorization is TORNADO_MPOP with a TornadoDelegate.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Base of the requests that save a "move mail from these senders" filter. The filter goes as one
 * JSON "filter" field in the form the filter list is read in. A refusal with an error word in the
 * body ("over_limit", "exists") becomes ERROR carrying that word.
 */
abstract class FilterEditRequest<P extends FilterEditRequest.FilterParams, R> extends PostServerRequest<P, R> {

    FilterEditRequest(Context context, P params, boolean usePostParams) {
        // Passes null as the host provider argument and forwards usePostParams unchanged.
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
    protected CommandStatus<?> processResponse(NetworkCommand.Response response) {
        // Any JSONException or runtime exception in this block is swallowed, so an answer that is
        // not JSON still reaches super.processResponse.
        try {
            JSONObject json = new JSONObject(response.getText());
            JSONObject body = json.optJSONObject("body");
            // A missing "status" counts as 200. So only an answer that states a non-200 status and
            // carries a body with an "error" key is cut short. For example,
            // {"status":403,"body":{"error":"exists"}} gives ERROR("exists"), while
            // {"body":{"error":"exists"}} goes on to the base processing.
            if (json.optInt("status", 200) != 200 && body != null && body.has("error")) {
                return new CommandStatus.ERROR<>(body.getString("error"));
            }
        } catch (JSONException | RuntimeException e) {
            // Not a JSON answer: the default processing decides.
        }
        return super.processResponse(response);
    }

    /**
     * The filter is serialized once, at construction. The resulting string is the only POST field
     * this class adds to those of ServerCommandEmailParams.
     */
    public static class FilterParams extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "filter")
        private final String mFilterJson;

        FilterParams(AccountInfo accountInfo, @Nullable FolderState folderState, FilterParameters parameters,
                @Nullable String id) {
            super(accountInfo, folderState);
            mFilterJson = toJson(parameters, id).toString();
        }

        /**
         * Produces {"id"?, "enabled":true, "conditions":[...], "actions":{"move","read"},
         * "apply_to_folders":[...]}. A null id leaves "id" out, and "enabled" is always true.
         */
        private static JSONObject toJson(FilterParameters parameters, @Nullable String id) {
            try {
                JSONObject filter = new JSONObject();
                if (id != null) {
                    filter.put("id", id);
                }
                filter.put("enabled", true);
                JSONArray conditions = new JSONArray();
                // A null sender list gives an empty conditions array rather than failing. Each
                // sender becomes one non-negated "from" condition, so froms [a, b] give two
                // conditions.
                List<String> froms = parameters.getFroms() != null ? parameters.getFroms() : new ArrayList<>();
                for (String from : froms) {
                    conditions.put(new JSONObject().put("name", "from").put("not", false).put("value", from));
                }
                filter.put("conditions", conditions);
                JSONObject actions = new JSONObject();
                actions.put("move", parameters.getMoveFolderId());
                actions.put("read", parameters.isMarkAsRead());
                filter.put("actions", actions);
                JSONArray applyTo = new JSONArray();
                // A null folder list still writes an empty "apply_to_folders" array, so the key is
                // always present.
                if (parameters.getApplyToFolders() != null) {
                    for (Long folder : parameters.getApplyToFolders()) {
                        applyTo.put(folder);
                    }
                }
                filter.put("apply_to_folders", applyTo);
                return filter;
            } catch (JSONException e) {
                // Rethrown unchecked, so the constructor needs no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
