/*
 * Fetches the meta of a single message, identified by the id in Params, and returns it
 * re-serialized as a JSON array string. The parser accepts the array either directly as "body" or
 * nested as "body.meta". Absent meta gives "[]" rather than null, so the result is never null.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
 * Loads the current meta (payment and other plates) of one message. The result is the meta list as
 * a JSON array string, as it is stored with the message.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "message", "meta"})
public class RequestMessageMetaCommand extends ServerCommandBase<RequestMessageMetaCommand.Params, String> {

    public RequestMessageMetaCommand(Context context, Params params, boolean usePostParams) {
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
    protected String onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject root = new JSONObject(response.getText());
            // optJSONArray is null when "body" is an object, and that null triggers the nested
            // "meta" lookup.
            JSONArray meta = root.optJSONArray("body");
            if (meta == null) {
                JSONObject body = root.optJSONObject("body");
                meta = body != null ? body.optJSONArray("meta") : null;
            }
            // The parsed array is written back out with toString; with no meta at all the result
            // is "[]".
            return meta != null ? meta.toString() : new JSONArray().toString();
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Sent as the GET parameter "id".
         */
        @Param(method = HttpMethod.GET, name = "id")
        private final String mMessageId;

        public Params(MailboxContext mailboxContext, DataManager dataManager, String messageId) {
            // The account info is looked up through the DataManager, and the folder state comes
            // from the mailbox context.
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
            mMessageId = messageId;
        }

        public String getMessageId() {
            return mMessageId;
        }
    }
}
