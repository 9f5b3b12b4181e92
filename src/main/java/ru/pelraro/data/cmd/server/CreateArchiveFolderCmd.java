/*
 * Posts an optional parent folder id with TORNADO_MPOP authorization and a TornadoDelegate, then
 * reads the new folder id from the answer. The parser accepts two shapes: body as an object with
 * an id field, or body as a bare number.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Creates the archive folder on the server, inside a parent folder when one is given. The result
 * is the new folder's id.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "archive", "create"})
public class CreateArchiveFolderCmd extends PostServerRequest<CreateArchiveFolderCmd.Params, Long> {

    public CreateArchiveFolderCmd(Context context, Params params, boolean usePostParams) {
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
    protected Long onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject json = new JSONObject(response.getText());
            JSONObject body = json.optJSONObject("body");
            // optJSONObject returns null when body is a number, so {"body":{"id":5}} and
            // {"body":5} both give 5. A missing or non-numeric value throws and becomes a
            // PostExecuteException.
            return body != null ? body.getLong("id") : json.getLong("body");
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * A boxed Long, so null can stand for no parent folder.
         */
        @Nullable
        @Param(method = HttpMethod.POST, name = "parent")
        private final Long mParentFolderId;

        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, @Nullable Long parentFolderId) {
            super(accountInfo, folderState);
            mParentFolderId = parentFolderId;
        }

        @Nullable
        public Long getParentFolderId() {
            return mParentFolderId;
        }
    }
}
