/*
 * Sends a scanned QR token as the GET parameter "token" and reads the answer. QrRequest supplies
 * the authorization, the not-found check and the body extraction, so onPostExecuteRequest only
 * copies two fields into a Result.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Reads what a scanned QR code asks for: the login it is meant for and the page to open after it.
 */
@UrlPath(pathSegments = {"api", "v1", "qr", "info"})
public class QrGetInfoCommand extends QrRequest<QrGetInfoCommand.Params, QrGetInfoCommand.Result> {

    public QrGetInfoCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        // body throws a PostExecuteException when the answer has no "body" object. Inside it, both
        // fields are optional, and a missing one comes back as null in the Result.
        JSONObject body = body(response);
        return new Result(body.optString("login", null), body.optString("page", null));
    }

    public static class Params extends ServerCommandBaseParams {
        @Param(method = HttpMethod.GET, name = "token")
        private final String mToken;

        /**
         * Extends ServerCommandBaseParams rather than the email params, so no account login is
         * attached to this request.
         */
        public Params(String token) {
            super();
            mToken = token;
        }
    }

    public static class Result {
        private final String mLogin;
        private final String mPage;

        public Result(String login, String page) {
            mLogin = login;
            mPage = page;
        }

        public String login() {
            return mLogin;
        }

        public String page() {
            return mPage;
        }
    }
}
