/*
 * Creates a filter through the request set-up that FilterEditRequest builds from the Params.
 * onPostExecuteRequest does not read the reply at all: any response that reaches it turns into an
 * EmptyResult.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

/**
 * Creates a mail filter on the server.
 */
@UrlPath(pathSegments = {"api", "v1", "filters", "add"})
public class AddFilterCommand extends FilterEditRequest<AddFilterCommand.Params, EmptyResult> {

    public AddFilterCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends FilterEditRequest.FilterParams {
        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, FilterParameters parameters) {
            // The last argument of FilterParams stays null for this command; only the account,
            // folder state and filter parameters are supplied.
            super(accountInfo, folderState, parameters, null);
        }
    }
}
