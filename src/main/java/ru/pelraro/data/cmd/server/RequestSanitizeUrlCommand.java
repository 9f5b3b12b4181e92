/*
 * Sends a page URL and returns the URL the server gives back for it. Params carries the URL as the
 * "url" GET parameter, together with account info and folder state built from a mailbox context.
 * onPostExecuteRequest requires "body.url" and wraps it in Result. A missing field or a non-JSON
 * answer becomes a PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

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
 * Asks the server for a URL that opens the given page already signed in for the account (for a
 * browser or custom tab that has no session of its own).
 */
@UrlPath(pathSegments = {"api", "v1", "utils", "sanitize_url"})
public class RequestSanitizeUrlCommand extends ServerCommandBase<RequestSanitizeUrlCommand.Params, RequestSanitizeUrlCommand.Result> {

    public RequestSanitizeUrlCommand(Context context, Params params, boolean usePostParams) {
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
            // getJSONObject and getString both throw when their key is absent, so a partial answer
            // fails the command rather than producing a Result.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            return new Result(body.getString("url"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.GET, name = "url")
        private final String mUrl;

        public Params(String url, MailboxContext mailboxContext) {
            // Account info is created from the mailbox context alone, with no data manager, unlike
            // the other params in this package that use getAccountInfo.
            super(MailboxContextUtil.createAccountInfo(mailboxContext),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    /**
     * The signed-in URL; callers name it url, redirectUrl or sanitizedUrl.
     */
    public static class Result {
        private final String mUrl;

        public Result(String url) {
            mUrl = url;
        }

        /**
         * getUrl, getRedirectUrl and getSanitizedUrl all read this one field and differ only in
         * name.
         */
        public String getUrl() {
            return mUrl;
        }

        public String getRedirectUrl() {
            return mUrl;
        }

        public String getSanitizedUrl() {
            return mUrl;
        }
    }
}
