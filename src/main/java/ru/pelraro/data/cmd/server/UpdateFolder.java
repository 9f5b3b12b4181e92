/*
 * Posts a folder id and a new name to the folder edit path. Sending and answer handling come from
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
 * Renames a user folder on the server.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "edit"})
public class UpdateFolder extends SimpleTornadoPostRequest<UpdateFolder.Params> {

    public UpdateFolder(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Boxed Long, stored and posted as given.
         */
        @Param(method = HttpMethod.POST, name = "id")
        private final Long mFolderId;

        @Param(method = HttpMethod.POST, name = "name")
        private final String mName;

        /**
         * Account info and folder state go to ServerCommandEmailParams; the id and name are
         * posted.
         */
        public Params(Long folderId, String name, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mFolderId = folderId;
            mName = name;
        }

        public Long getFolderId() {
            return mFolderId;
        }

        public String getName() {
            return mName;
        }
    }
}
