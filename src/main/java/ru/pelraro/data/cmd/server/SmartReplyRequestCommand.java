/*
 * Requests short reply suggestions for one message id, sent as the GET parameter "id". The request
 * is authorized as TORNADO_MPOP through a TornadoDelegate. onPostExecuteRequest reads the "body"
 * object into a SmartResponse, which holds the non-empty suggestion strings and the "is_default"
 * flag. Any JSON error becomes a PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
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

/**
 * Asks the server for the suggested short replies to one message.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "smartreply"})
public class SmartReplyRequestCommand extends ServerCommandBase<SmartReplyRequestCommand.Params, SmartReplyRequestCommand.SmartResponse> {

    public SmartReplyRequestCommand(Context context, Params params, boolean usePostParams) {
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
    protected SmartResponse onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // Unlike optJSONObject, getJSONObject throws when "body" is missing. An answer without
            // a body therefore fails with "json" rather than giving an empty result.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // A missing or non-array "suggestions" gives null, and the loop then yields an empty
            // list.
            JSONArray items = body.optJSONArray("suggestions");
            List<String> suggestions = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                String text = items.optString(i, null);
                // Empty strings are dropped: ["Ok", "", "Thanks"] gives ["Ok", "Thanks"].
                if (text != null && !text.isEmpty()) {
                    suggestions.add(text);
                }
            }
            // The list is wrapped as unmodifiable before it leaves the command. A missing
            // "is_default" counts as false.
            return new SmartResponse(Collections.unmodifiableList(suggestions), body.optBoolean("is_default", false));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Sent as a query parameter, not in a POST body.
         */
        @Param(method = HttpMethod.GET, name = "id")
        private final String mMessageId;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String messageId) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mMessageId = messageId;
        }

        public String getMessageId() {
            return mMessageId;
        }
    }

    public static class SmartResponse {
        private final List<String> mSuggestions;
        private final boolean mFlag;

        public SmartResponse(List<String> suggestions, boolean flag) {
            mSuggestions = suggestions;
            mFlag = flag;
        }

        public List<String> getSuggestions() {
            return mSuggestions;
        }

        /**
         * Whether the suggestions are the default set rather than ones made for this message.
         */
        public boolean getFlag() {
            return mFlag;
        }
    }
}
