/*
 * Sends the typed text as the GET parameter "query" and turns the answer into a list of
 * SearchSuggestion. onPostExecuteRequest accepts two answer shapes and two item shapes, so both
 * plain strings and weighted objects become suggestions. Authorization is TORNADO_MPOP with a
 * TornadoDelegate.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;

/**
 * Asks the server for search suggestions (text with a weight) for the typed query.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "search", "suggest"})
public class GetSearchSuggestionsCommand extends ServerCommandBase<GetSearchSuggestionsCommand.Params, GetSuggestionsCommandResult> {

    public GetSearchSuggestionsCommand(Context context, Params params, boolean usePostParams) {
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
    protected GetSuggestionsCommandResult onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject root = new JSONObject(response.getText());
            // Accepts "body" either as the array itself or as an object holding "suggests". Any
            // other shape gives an empty result, not an error.
            JSONArray items = root.optJSONArray("body");
            if (items == null) {
                JSONObject body = root.optJSONObject("body");
                items = body != null ? body.optJSONArray("suggests") : null;
            }
            List<SearchSuggestion> suggestions = new ArrayList<>();
            // The null check in the loop condition turns a missing array into an empty list.
            for (int i = 0; items != null && i < items.length(); i++) {
                Object item = items.get(i);
                if (item instanceof JSONObject) {
                    JSONObject json = (JSONObject) item;
                    // For object items, a missing "text" gives an empty string and a missing
                    // "weight" gives 0.
                    suggestions.add(new SearchSuggestion(json.optString("text"), json.optInt("weight")));
                } else {
                    // Plain items get a weight that falls with position, so earlier items weigh
                    // more: three items get 3, 2 and 1.
                    suggestions.add(new SearchSuggestion(String.valueOf(item), items.length() - i));
                }
            }
            return new GetSuggestionsCommandResult(suggestions);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "query")
        private final String mQuery;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String query) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mQuery = query;
        }

        public String getQuery() {
            return mQuery;
        }
    }
}
