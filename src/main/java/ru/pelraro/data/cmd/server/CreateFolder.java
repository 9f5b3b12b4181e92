/*
 * All request handling is inherited from SimpleTornadoPostRequest; this class adds only the URL
 * path and the folder name sent as a POST field.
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
 * Creates a user folder with the given name on the server.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "add"})
public class CreateFolder extends SimpleTornadoPostRequest<CreateFolder.Params> {

    public CreateFolder(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "name")
        private final String mName;

        /**
         * folderState may be null. The name is stored as given; nothing here checks it for empty
         * or duplicate values.
         */
        public Params(String name, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }
}
