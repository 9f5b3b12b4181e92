/*
 * Sends a map of profile or settings fields to the user edit endpoint as one complex "fields"
 * parameter, and returns the "body" object of the JSON answer. Params copies the caller's map, the
 * Tornado delegate and authorization type carry the call, and onPostExecuteRequest parses the
 * reply text.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Changes fields of the user's profile or settings on the server; each field goes as its own POST
 * parameter. UserEditCommandFactory builds the field sets the app uses.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "edit"})
public class UserEditCommand extends PostServerRequest<UserEditCommand.Params, JSONObject> {

    public UserEditCommand(Context context, Params params, boolean usePostParams) {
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
    protected JSONObject onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            // A missing or non-object "body" gives an empty object, so callers never get null;
            // only text that is not JSON fails, as PostExecuteException.
            return body != null ? body : new JSONObject();
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "fields", type = Param.Type.COMPLEX_OBJECT)
        private final Map<String, String> mFields;

        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, Map<String, String> fields) {
            super(accountInfo, folderState);
            // The copy keeps the caller's insertion order and is not changed by later edits to the
            // caller's map; getFields hands out this copy itself, not a new one.
            mFields = new LinkedHashMap<>(fields);
        }

        public Map<String, String> getFields() {
            return mFields;
        }
    }
}
