/*
 * Sends a search query with an offset and limit and parses the answer's "body" into a
 * SearchResult. Each entry of "messages" goes through a MailMessageParser built for the request's
 * login, and the result carries the parsed messages, the total and the search that produced them,
 * so a page can be matched to its query. Authorization uses TORNADO_MPOP through a
 * TornadoDelegate.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.server.parser.MailMessageParser;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.SearchResult;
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

/**
 * Runs a mailbox search on the server and returns one page of found messages with the server's
 * total count.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "search"})
public class MailboxSearchCommand extends ServerCommandBase<MailboxSearchCommand.Params, SearchResult> {

    public MailboxSearchCommand(Context context, Params params, boolean usePostParams) {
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
    protected SearchResult onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing "body" or a messages entry that is not an object throws JSONException,
            // which becomes a PostExecuteException.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            JSONArray messagesJson = body.optJSONArray("messages");
            MailMessageParser parser = new MailMessageParser(0, getParams().getLogin(), false);
            List<MailMessage> messages = new ArrayList<>();
            // A missing messages array yields an empty page rather than an error.
            for (int i = 0; messagesJson != null && i < messagesJson.length(); i++) {
                messages.add(parser.parse(messagesJson.getJSONObject(i)));
            }
            // Without a server total the page size stands in, e.g. 20 parsed messages and no
            // "total" give a total of 20.
            int total = body.optInt("total", messages.size());
            return new SearchResult(messages, total, getParams().getSearch());
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * The search object is sent as a complex object rather than under a single parameter name.
         */
        @Param(method = HttpMethod.GET, type = Param.Type.COMPLEX_OBJECT)
        private final MailboxSearch mSearch;
        /**
         * Offset and limit select the page of results; both are sent as GET parameters.
         */
        @Param(method = HttpMethod.GET, name = "offset")
        private final int mOffset;
        @Param(method = HttpMethod.GET, name = "limit")
        private final int mLimit;

        public Params(MailboxContext mailboxContext, DataManager dataManager, int offset, int limit, MailboxSearch search) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mSearch = search;
            mOffset = offset;
            mLimit = limit;
        }

        public MailboxSearch getSearch() {
            return mSearch;
        }

        public int getOffset() {
            return mOffset;
        }

        public int getLimit() {
            return mLimit;
        }
    }
}
