package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Signs an account out on the server for the legacy (non-Tornado) API: the account's stored token is
 * sent so the server drops its session. The answer is read by HTTP status only.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "logout"})
public class LogoutRequestCommand extends PostServerRequest<LogoutRequestCommand.Params, EmptyResult> {

    public LogoutRequestCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, null, usePostParams);
    }

    @Override
    protected boolean isLegacyRequest() {
        return true;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new LegacyDelegate();
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandBaseParams {
        @Nullable
        @Param(method = HttpMethod.POST, name = "token")
        private final String mToken;

        public Params(@Nullable String token) {
            super();
            mToken = token;
        }

        @Nullable
        public String getToken() {
            return mToken;
        }
    }
}
