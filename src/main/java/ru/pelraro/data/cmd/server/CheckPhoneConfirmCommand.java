package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;

/**
 * Sends the received code to confirm the account's phone; an accepted code is all the caller needs.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "check", "confirm"})
public class CheckPhoneConfirmCommand extends DeleteAccountConfirmCommand<DeleteAccountConfirmCommand.Params, EmptyResult> {

    public CheckPhoneConfirmCommand(Context context, DeleteAccountConfirmCommand.Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }
}
