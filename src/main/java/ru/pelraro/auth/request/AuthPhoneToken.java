/*
 * Finishes a phone sign-in by posting the chosen login and the phone token. The answer is read by
 * the shared getAuthResult, so it yields OAuth tokens or the session cookie, and it fails if it
 * carries neither.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Signs the chosen email in with the phone token of a phone sign-in.
 */
@UrlPath(pathSegments = {"api", "v1", "auth", "phone", "token"})
public class AuthPhoneToken extends AuthorizeRequestCommand<AuthPhoneToken.Params, AuthorizeResult> {

    public AuthPhoneToken(Context context, HostProvider hostProvider, String login, String phoneToken, boolean usePostParams) {
        // usePostParams is passed on to the base request, which decides from it how the @Param
        // fields are sent.
        super(context, new Params(login, phoneToken), hostProvider, usePostParams);
    }

    @Override
    protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return getAuthResult(response);
    }

    public static class Params {
        /**
         * Sent as the POST fields "login" and "phone_token"; the field names here do not matter,
         * only the annotation names do.
         */
        @Param(method = HttpMethod.POST, name = "login")
        private final String login;
        @Param(method = HttpMethod.POST, name = "phone_token")
        private final String phoneToken;

        public Params(String login, String phoneToken) {
            this.login = login;
            this.phoneToken = phoneToken;
        }
    }
}
