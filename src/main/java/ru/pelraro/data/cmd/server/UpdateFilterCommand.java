/*
 * Posts filter parameters with an existing filter's id to the filter edit path through
 * FilterEditRequest. The Result carries the id the server reports, or the id that was sent when
 * the answer names none. Only a text that cannot be parsed as a JSON object fails.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Saves a filter under the given id (replacing the one the user edited); the server answers with
 * the id the filter has now.
 */
@UrlPath(pathSegments = {"api", "v1", "filters", "edit"})
public class UpdateFilterCommand extends FilterEditRequest<UpdateFilterCommand.Params, UpdateFilterCommand.Result> {

    public UpdateFilterCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // optJSONObject gives null for a missing or non-object "body" instead of throwing.
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            String id = body != null ? body.optString("id", null) : null;
            // For example, {"body":{"id":"42"}} yields "42"; a body without "id", or no body at
            // all, yields the id from the params.
            return new Result(id != null ? id : getParams().getFilterId());
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends FilterEditRequest.FilterParams {
        /**
         * Kept here for the fallback above, besides being passed to the superclass.
         */
        private final String mFilterId;

        public Params(FilterParameters parameters, String filterId, AccountInfo accountInfo,
                @Nullable FolderState folderState) {
            super(accountInfo, folderState, parameters, filterId);
            mFilterId = filterId;
        }

        public String getFilterId() {
            return mFilterId;
        }
    }

    public static class Result {
        private final String mAddedFilterId;

        public Result(String addedFilterId) {
            mAddedFilterId = addedFilterId;
        }

        public String getAddedFilterId() {
            return mAddedFilterId;
        }
    }
}
