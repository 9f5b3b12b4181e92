/*
 * Asks the cloud upload host how many bytes of a file it already holds, and under which session.
 * The host is built by UploadCloudRequest.cloudHost from the file's hash. The hash is not a
 * @Param, while the session id goes as the GET parameter "session_id". A 404 is turned into
 * CHUNK_NOT_FOUND before the base processing runs. Other answers go through CloudResponseProcessor
 * and then onPostExecuteRequest, which reads top-level JSON fields with no "body" wrapper.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the cloud upload host how much of a file (by its hash) it holds: GET upload/HASH answers
 * {"session_id","size"}; a hash it does not know answers 404, {@link UploadCloudRequest.CHUNK_NOT_FOUND}.
 */
public class GetCloudAttachmentInfo extends ServerCommandBase<GetCloudAttachmentInfo.Params, GetCloudAttachmentInfo.Result> {

    public GetCloudAttachmentInfo(Context context, Params params, boolean usePostParams) {
        // the cloud host's URL keeps its params: they are not moved into a body
        super(context, params, UploadCloudRequest.cloudHost(context, params.hash), false);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi,
                                                     NetworkCommandBaseDelegate delegate) {
        // Replaces the default response processor with CloudResponseProcessor, which gets the
        // delegate passed in here.
        return new CloudResponseProcessor(response, delegate);
    }

    @Override
    protected CommandStatus<?> processResponse(NetworkCommand.Response response) {
        // Checked before super.processResponse, so an unknown hash is reported as CHUNK_NOT_FOUND
        // rather than as whatever the base processing makes of a 404.
        if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            return new UploadCloudRequest.CHUNK_NOT_FOUND<>();
        }
        return super.processResponse(response);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject json = new JSONObject(response.getText());
            // A missing "session_id" gives null through the null fallback of optString. A missing
            // "size" throws and becomes a PostExecuteException tagged "json". For example,
            // {"size":1048576} gives Result(null, 1048576).
            return new Result(json.optString("session_id", null), json.getLong("size"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        private final String hash;
        @Param(method = HttpMethod.GET, name = "session_id")
        private final String sessionId;

        public Params(MailboxContext mailboxContext, CommonDataManager dataManager, String hash, String sessionId) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager), MailboxContextUtil.getFolderState(mailboxContext));
            this.hash = hash;
            this.sessionId = sessionId;
        }
    }

    /**
     * getSessionId(): the upload session id, or null to keep the one in use; getSize(): the bytes the cloud holds.
     */
    public static class Result {
        private final String sessionId;
        private final long size;

        public Result(String sessionId, long size) {
            this.sessionId = sessionId;
            this.size = size;
        }

        public String getSessionId() {
            return sessionId;
        }

        public long getSize() {
            return size;
        }
    }
}
