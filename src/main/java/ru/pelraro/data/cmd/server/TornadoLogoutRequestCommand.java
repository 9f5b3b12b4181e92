/*
 * Revokes the account's refresh token on the server with a Tornado POST and does not read the
 * answer's content: once the request reaches result handling, an EmptyResult is returned.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Signs the account out on the server by revoking its refresh token. A missing token is not sent.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "logout"})
public class TornadoLogoutRequestCommand extends PostServerRequest<TornadoLogoutRequestCommand.Params, EmptyResult> {

    public TornadoLogoutRequestCommand(Context context, Params params, boolean usePostParams) {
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
        // The response is not read, so any answer that gets past the Tornado delegate counts as
        // success.
        return new EmptyResult();
    }

    public static class Params extends ServerCommandBaseParams {
        @Nullable
        @Param(method = HttpMethod.POST, name = "token")
        private final String mRefreshToken;

        public Params(@Nullable String refreshToken) {
            // No account info or folder state is passed, unlike the email-bound params; the token
            // is the only posted value.
            super();
            mRefreshToken = refreshToken;
        }

        @Nullable
        public String getRefreshToken() {
            return mRefreshToken;
        }
    }
}
