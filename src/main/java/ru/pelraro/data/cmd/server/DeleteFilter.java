/*
 * Posts one or more filter ids as a single collection parameter; everything else is inherited from
 * SimpleTornadoPostRequest.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Removes mail filters, given by id, on the server.
 */
@UrlPath(pathSegments = {"api", "v1", "filters", "remove"})
public class DeleteFilter extends SimpleTornadoPostRequest<DeleteFilter.Params> {

    public DeleteFilter(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "ids", type = Param.Type.COLLECTION)
        private final List<String> mFilterIds;

        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, String... filterIds) {
            super(accountInfo, folderState);
            // clone copies the varargs array before Arrays.asList wraps it, so a caller that
            // changes its array afterwards does not change the ids. The resulting list has a fixed
            // size, and calling with no ids gives an empty list.
            mFilterIds = Arrays.asList(filterIds.clone());
        }

        public List<String> getFilterIds() {
            return mFilterIds;
        }
    }
}
