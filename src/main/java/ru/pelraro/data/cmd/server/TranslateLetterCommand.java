/*
 * Sends a GET with the message id and target language to the translate path. It authorizes as
 * TORNADO_MPOP and goes through a TornadoDelegate. The answer's "body" object becomes a Result
 * holding the translated HTML, plus the subject and source language when the server sends them.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server for a message's body translated into the given language.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "translate"})
public class TranslateLetterCommand extends ServerCommandBase<TranslateLetterCommand.Params, TranslateLetterCommand.Result> {

    public TranslateLetterCommand(Context context, Params params, @Nullable HostProvider hostProvider,
            boolean usePostParams) {
        super(context, params, hostProvider, usePostParams);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        // A new delegate is made on each call.
        return new TornadoDelegate();
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing "body" object makes getJSONObject throw, which ends as the
            // PostExecuteException below.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // "html" is required; an absent "subject" or "language" gives null. For example,
            // {"body":{"html":"<p>Hi</p>"}} yields Result(null, "<p>Hi</p>", null).
            return new Result(body.optString("subject", null), body.getString("html"),
                    body.optString("language", null));
        } catch (JSONException e) {
            // Any parse failure, including a response text that is not JSON, is reported with the
            // message "json".
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Both values go into the query string, since the method is GET.
         */
        @Param(method = HttpMethod.GET, name = "id")
        private final String mMessageId;
        @Param(method = HttpMethod.GET, name = "language")
        private final String mLanguage;

        public Params(String messageId, String language, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mMessageId = messageId;
            mLanguage = language;
        }

        public String getMessageId() {
            return mMessageId;
        }

        public String getLanguage() {
            return mLanguage;
        }
    }

    public static class Result {
        @Nullable
        private final String mSubject;
        private final String mHtml;
        @Nullable
        private final String mSourceLanguage;

        public Result(@Nullable String subject, String html, @Nullable String sourceLanguage) {
            mSubject = subject;
            mHtml = html;
            // Taken from the answer's "language" key.
            mSourceLanguage = sourceLanguage;
        }

        @Nullable
        public String getSubject() {
            return mSubject;
        }

        public String getHtml() {
            return mHtml;
        }

        @Nullable
        public String getSourceLanguage() {
            return mSourceLanguage;
        }
    }
}
