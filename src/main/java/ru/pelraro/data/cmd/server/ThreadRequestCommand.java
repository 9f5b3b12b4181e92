/*
 * Loads one page of a thread's messages, using parameters marked for the query string: account,
 * thread id, offset, limit, snippet limit and last-modified stamp, all taken from LoadMailsParams.
 * The answer's "body" holds a "messages" array, which MailMessageParser turns into MailMessage
 * objects, each tied to the requested thread. The body also holds a "last_modified" stamp, and
 * both go into a Result for the loading code.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.server.parser.MailMessageParser;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/** One page of a thread's letters; path and answer are written after the neighbouring thread and message-status requests. */
@UrlPath(pathSegments = {"api", "v1", "m", "threads", "status"})
public class ThreadRequestCommand extends ServerCommandBase<ThreadRequestCommand.Params, ThreadRequestCommand.Result> {

    public ThreadRequestCommand(Context context, Params params, boolean usePostParams) {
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
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // getJSONObject throws when "body" is absent, which ends as a "json"
            // PostExecuteException below.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            JSONArray messagesJson = body.optJSONArray("messages");
            // A missing or empty array is treated as a failure, not as an empty page, so the
            // caller never gets a Result with no messages.
            if (messagesJson == null || messagesJson.length() == 0) {
                throw new NetworkCommand.PostExecuteException("empty thread");
            }
            // The same container id that was sent as the "thread" query parameter.
            String threadId = getParams().getLoadMailsParams().getContainerId();
            MailMessageParser parser = new MailMessageParser(0, getParams().getLogin(), false);
            List<MailMessage> messages = new ArrayList<>();
            for (int i = 0; i < messagesJson.length(); i++) {
                MailMessage message = parser.parse(messagesJson.getJSONObject(i));
                // Messages whose JSON carried no thread id are attached to the requested thread,
                // so each returned message has one unless the container id itself is null.
                if (message.getMailThreadId() == null) {
                    message.setMailThreadId(threadId);
                }
                messages.add(message);
            }
            // last_modified falls back to 0 when the answer omits it.
            return new Result(messages, body.optLong("last_modified", 0L));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    // Fields annotated with @Param are sent as query parameters; the other fields are not sent.
    public static class Params extends ServerCommandBaseParams {
        private final LoadMailsParams<String> mLoadMailsParams;
        private final CommonDataManager mDataManager;
        @Param(method = HttpMethod.GET, name = "snippet_limit")
        private final int mSnippetLimit;
        private final RequestInitiator mRequestInitiator;
        @Param(method = HttpMethod.GET, name = "email")
        private final String mEmail;
        @Param(method = HttpMethod.GET, name = "thread")
        private final String mThreadId;
        @Param(method = HttpMethod.GET, name = "offset")
        private final int mOffset;
        @Param(method = HttpMethod.GET, name = "limit")
        private final int mLimit;
        @Param(method = HttpMethod.GET, name = "last_modified")
        private final long mLastModified;

        /**
         * Every sent value is read from loadMailsParams once, here; the object itself is kept as
         * well, for onPostExecuteRequest.
         */
        public Params(LoadMailsParams<String> loadMailsParams, CommonDataManager dataManager, int snippetLimit,
                      RequestInitiator requestInitiator) {
            super(loadMailsParams.getAccountInfo(), loadMailsParams.getFolderState());
            mLoadMailsParams = loadMailsParams;
            mDataManager = dataManager;
            mSnippetLimit = snippetLimit;
            mRequestInitiator = requestInitiator;
            mEmail = loadMailsParams.getAccount();
            mThreadId = loadMailsParams.getContainerId();
            mOffset = loadMailsParams.getOffset();
            mLimit = loadMailsParams.getLimit();
            mLastModified = loadMailsParams.getLastModified();
        }

        @Override
        public String getLogin() {
            // The account from loadMailsParams: the same value that is sent as "email" and handed
            // to the parser.
            return mEmail;
        }

        public LoadMailsParams<String> getLoadMailsParams() {
            return mLoadMailsParams;
        }

        public int getSnippetLimit() {
            return mSnippetLimit;
        }

        public RequestInitiator getRequestInitiator() {
            return mRequestInitiator;
        }
    }

    /**
     * The thread's letters; no containers (the thread itself is stored by the folder sync) and never
     * "more": further pages follow the thread's own message count.
     */
    public static class Result implements RequestMailItemsResult<MailMessage, MailThread> {
        private final List<MailMessage> mMessages;
        private final long mLastModified;

        public Result(List<MailMessage> messages, long lastModified) {
            // The list is kept as given, not copied.
            mMessages = messages;
            mLastModified = lastModified;
        }

        @Override
        public Collection<MailMessage> getMailItems() {
            return mMessages;
        }

        @Override
        public Collection<MailThread> getContainers() {
            return Collections.emptyList();
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public long getLastModified() {
            return mLastModified;
        }
    }
}
