package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;

/**
 * Asks the server to send a code to the account's phone to check it is still the user's.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "check"})
public class CheckPhoneCommand extends TokenRequest<DeleteAccountCommand.Params> {

    public CheckPhoneCommand(Context context, DeleteAccountCommand.Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }
}
