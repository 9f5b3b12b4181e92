/*
 * Sends the message id, the chosen category and the "other" flag as POST fields with Tornado
 * authorisation. The command does not read the answer's fields; it returns the "body" object
 * re-serialised to text inside a Result.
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
 * Tells the server which category the user thinks a message belongs to. The answer's "body" is
 * handed back as text; the caller looks for the feedback request "id" in it.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "category", "feedback"})
public class MailCategoryFeedbackCommand extends ServerCommandBase<MailCategoryFeedbackCommand.Params, MailCategoryFeedbackCommand.Result> {

    // The host provider may be null and is handed unchanged to the base class.
    public MailCategoryFeedbackCommand(Context context, Params params, @Nullable HostProvider hostProvider,
            boolean usePostParams) {
        super(context, params, hostProvider, usePostParams);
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
            // optJSONObject means a missing or non-object "body" yields a Result holding null, not
            // an error.
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            // toString re-serialises the parsed object, so the key order and spacing can differ
            // from the bytes the server sent.
            return new Result(body != null ? body.toString() : null);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    // Each annotated field below becomes a POST field under the name given in its @Param. The
    // getters return the same values the request sends.
    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "id")
        private final String mMessageId;
        @Param(method = HttpMethod.POST, name = "category")
        private final String mCategory;
        @Param(method = HttpMethod.POST, name = "other")
        private final boolean mOtherCategory;

        public Params(String messageId, String category, boolean otherCategory, AccountInfo accountInfo,
                @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mMessageId = messageId;
            mCategory = category;
            mOtherCategory = otherCategory;
        }

        public String getMessageId() {
            return mMessageId;
        }

        public String getCategory() {
            return mCategory;
        }

        public boolean isOtherCategory() {
            return mOtherCategory;
        }
    }

    // Holds the answer's body text, which is null when the answer had no object body.
    public static class Result {
        @Nullable
        private final String mResponse;

        public Result(@Nullable String response) {
            mResponse = response;
        }

        @Nullable
        public String getResponse() {
            return mResponse;
        }
    }
}
