/*
 * Builds its own ServerCommandEmailParams from the MailboxContext, looking up account info through
 * the CommonDataManager obtained from the context, so callers supply only the mailbox. Requests
 * use TORNADO_MPOP authorization and a TornadoDelegate. The answer must hold a body object with
 * both bundle_id and session_id, or parsing fails with a PostExecuteException.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Creates the cloud bundle that a letter's cloud files are added to; the server answers the
 * bundle's id and the upload session. Path and fields are taken from the class and result names.
 */
@UrlPath(pathSegments = {"api", "v1", "cloud", "bundle", "create"})
public class CreateCloudBundle extends PostServerRequest<ServerCommandEmailParams, CreateCloudBundle.Result> {

    public CreateCloudBundle(Context context, MailboxContext mailboxContext, boolean usePostParams) {
        // Account info and folder state both come from the same MailboxContext, so the request is
        // made for the mailbox the caller is working in.
        super(context, new ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.getFolderState(mailboxContext)), null, usePostParams);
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
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // Both keys are required: getString throws on a missing key, which becomes a
            // PostExecuteException rather than a Result with null ids.
            return new Result(body.getString("bundle_id"), body.getString("session_id"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Result {
        private final String bundleId;
        private final String sessionId;

        public Result(String bundleId, String sessionId) {
            this.bundleId = bundleId;
            this.sessionId = sessionId;
        }

        public String getBundleId() {
            return bundleId;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
