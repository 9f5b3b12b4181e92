package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Sends the colored tag changes of messages: "ids" is a JSON array of message ids and "tags" the
 * stored change set, both as the sync step keeps them.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "tags", "change"})
public class ChangeColoredTagsCommand extends SimpleTornadoPostRequest<ChangeColoredTagsCommand.Params> {

    public ChangeColoredTagsCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "ids")
        private final String mMessageIds;
        @Param(method = HttpMethod.POST, name = "tags")
        private final String mChangedTags;

        public Params(String messageIds, String changedTags, AccountInfo accountInfo, FolderState folderState) {
            super(accountInfo, folderState);
            mMessageIds = messageIds;
            mChangedTags = changedTags;
        }
    }
}
