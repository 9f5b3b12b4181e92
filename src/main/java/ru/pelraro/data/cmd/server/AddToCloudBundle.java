/*
 * Sends a cloud file's name, hash, size and bundle id as POST fields, together with the account
 * and folder state that ServerCommandEmailParams carries. SimpleTornadoPostRequest performs the
 * request, so this class only supplies the path and the parameters.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Adds a file the cloud holds (by its hash) to a bundle under its name. Path and fields are taken
 * from the class and params names.
 */
@UrlPath(pathSegments = {"api", "v1", "cloud", "bundle", "add"})
public class AddToCloudBundle extends SimpleTornadoPostRequest<AddToCloudBundle.Params> {

    public AddToCloudBundle(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    // Each annotated field becomes one POST parameter under its annotated name, which is not the
    // field name: fullName goes out as "name" and bundleId as "bundle_id".
    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "name")
        private final String fullName;
        @Param(method = HttpMethod.POST, name = "hash")
        private final String hash;
        @Param(method = HttpMethod.POST, name = "size")
        private final long size;
        @Param(method = HttpMethod.POST, name = "bundle_id")
        private final String bundleId;

        /**
         * fullName, hash and bundleId are all strings, so swapping two of them still compiles but
         * sends the wrong values. The argument order must match the field meanings.
         */
        public Params(String fullName, String hash, long size, String bundleId, AccountInfo accountInfo, FolderState folderState) {
            super(accountInfo, folderState);
            this.fullName = fullName;
            this.hash = hash;
            this.size = size;
            this.bundleId = bundleId;
        }
    }
}
