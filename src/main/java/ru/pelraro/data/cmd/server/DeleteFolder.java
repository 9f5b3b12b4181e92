/*
 * Posts a single folder id as the id parameter; everything else is inherited from
 * SimpleTornadoPostRequest.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Removes a user folder on the server.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "remove"})
public class DeleteFolder extends SimpleTornadoPostRequest<DeleteFolder.Params> {

    public DeleteFolder(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * A boxed Long, so a null id can be passed; nothing here checks for it.
         */
        @Param(method = HttpMethod.POST, name = "id")
        private final Long mFolderId;

        public Params(Long folderId, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mFolderId = folderId;
        }

        public Long getFolderId() {
            return mFolderId;
        }
    }
}
