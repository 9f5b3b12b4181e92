package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Allows the web session waiting on a QR code to sign in as the given account; the answer's
 * message is the account signed in, which the success popup names.
 */
@UrlPath(pathSegments = {"api", "v1", "qr", "auth"})
public class QrAuthWebCommand extends QrRequest<QrAuthWebCommand.Params, String> {

    public QrAuthWebCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        return body(response).optString("message", "");
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "token")
        private final String mToken;

        public Params(String token, String login) {
            super(new AccountInfo(login), null);
            mToken = token;
        }
    }
}
