package ru.pelraro.auth.request;

import android.content.Context;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The password sign-in over HTTPS: posts the login and the password to the auth host and answers
 * with the account's tokens or session cookie; a 401 answer means wrong credentials. The form it
 * posts carries the password, which logs must not show. The path and the "Login" field are taken
 * from the names, after the "Password" field the log constraint names.
 */
@UrlPath(pathSegments = {"api", "v1", "auth", "login"})
public final class HttpsAuthorizeLoginCommand extends AuthorizeRequestCommand<HttpsAuthorizeLoginCommand.Params, AuthorizeResult> {

    static final String PASSWORD = "Password";

    public HttpsAuthorizeLoginCommand(Context context, HostProvider hostProvider, String login, String password, boolean usePostParams) {
        super(context, new Params(login, password), hostProvider, usePostParams);
    }

    @Override
    protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return getAuthResult(response);
    }

    @Override
    protected CommandStatus<?> getErrorResponse(int statusCode) {
        return statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
                ? new NetworkCommandStatus.ERROR_INVALID_LOGIN(getParams().login) : super.getErrorResponse(statusCode);
    }

    /**
     * Masks the posted password in logs.
     */
    public static FilteringStrategy.Constraint getConstraint() {
        return Constraints.newParamNamedConstraint(Formats.newUrlFormat(PASSWORD));
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "Login")
        private final String login;
        @Param(method = HttpMethod.POST, name = PASSWORD)
        private final String password;

        public Params(String login, String password) {
            this.login = login;
            this.password = password;
        }
    }
}
