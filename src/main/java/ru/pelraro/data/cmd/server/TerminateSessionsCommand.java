/*
 * POSTs only the account's email params: the account info and an optional folder state. The
 * request is authorized as TORNADO_MPOP through a TornadoDelegate. The answer body is ignored and
 * an EmptyResult is returned, so callers learn the outcome only from the command status.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Ends all other sessions of the account on the server (other devices are signed out).
 */
@UrlPath(pathSegments = {"api", "v1", "user", "sessions", "terminate"})
public class TerminateSessionsCommand extends PostServerRequest<TerminateSessionsCommand.Params, EmptyResult> {

    public TerminateSessionsCommand(Context context, Params params, boolean usePostParams) {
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
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    // Adds no parameters of its own; folderState may be null, as annotated.
    public static class Params extends ServerCommandEmailParams {
        public Params(AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
        }
    }
}
