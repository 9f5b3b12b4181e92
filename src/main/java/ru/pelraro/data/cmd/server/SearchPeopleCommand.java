/*
 * Fetches the people suggestions for the account's search and turns the JSON answer into a Result.
 * The constructor's flag is read only in addUrlParams, which appends "is_fts_enabled=1" after the
 * base class's parameters. The request is authorized as TORNADO_MPOP and run through a
 * TornadoDelegate. onPostExecuteRequest parses the response text into PeopleSearchSuggestion
 * objects and wraps the list in Result.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

/**
 * Asks the server for the people to suggest in the account's search. No file shows this request:
 * the path is taken from the class name, the "is_fts_enabled" flag from the constructor argument,
 * and each person of the "body" array is read under the names of {@link PeopleSearchSuggestion}'s
 * fields (first_name, last_name, email).
 */
@UrlPath(pathSegments = {"api", "v1", "search", "people"})
public class SearchPeopleCommand extends ServerCommandBase<ServerCommandEmailParams, SearchPeopleCommand.Result> {

    // Set once in the constructor and read only by addUrlParams.
    private final boolean mIsFtsEnabled;

    public SearchPeopleCommand(Context context, ServerCommandEmailParams params, boolean isFtsEnabled) {
        super(context, params);
        mIsFtsEnabled = isFtsEnabled;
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
    protected void addUrlParams(Uri.Builder builder) {
        // Keeps the parameters the base class adds. When the flag is false no parameter is sent at
        // all, rather than a "0".
        super.addUrlParams(builder);
        if (mIsFtsEnabled) {
            builder.appendQueryParameter("is_fts_enabled", "1");
        }
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing or non-array "body" gives null, and the loop condition tests items !=
            // null, so the result is then an empty list rather than an error. Text that is not a
            // JSON object throws JSONException.
            JSONArray items = new JSONObject(response.getText()).optJSONArray("body");
            List<PeopleSearchSuggestion> suggestions = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                // getJSONObject throws if an entry is not an object, so one malformed entry fails
                // the whole answer. optString gives "" for a missing field: {"email":"a@b"} yields
                // first and last name "".
                JSONObject item = items.getJSONObject(i);
                suggestions.add(new PeopleSearchSuggestion(item.optString("first_name"),
                        item.optString("last_name"), item.optString("email")));
            }
            return new Result(suggestions);
        } catch (JSONException e) {
            // Every parse failure reaches the caller as a PostExecuteException with reason "json".
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Result {
        private final List<PeopleSearchSuggestion> suggestions;

        public Result(List<PeopleSearchSuggestion> suggestions) {
            this.suggestions = suggestions;
        }

        public List<PeopleSearchSuggestion> getSuggestions() {
            return suggestions;
        }
    }
}
