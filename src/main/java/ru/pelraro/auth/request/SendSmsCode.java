/*
 * Requests a sign-in code for a phone and sorts the answer into success or error. A custom
 * delegate answers "200" for any response text. Its onResponseOk and onError both run
 * SendSmsError.parse, so a body with an "error" field becomes an error status whatever the HTTP
 * code. errorStatus then splits errors into a rate limit, when the body still has a positive wait,
 * and a plain ERROR. body() is shared with SmsLogin so that answers are read whether wrapped in
 * "body" or not.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.net.HttpURLConnection;

import ru.pelraro.authorizesdk.data.request.common.SingleRequest;
import ru.pelraro.data.cmd.server.AuthCommandStatus;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Asks the server to send a sign-in code to the phone, by SMS or by a call. The answer gives the
 * code length, the wait before the next request and the phone as the server normalized it; a
 * refusal carries the server's error code and text.
 */
@UrlPath(pathSegments = {"api", "v1", "auth", "phone", "code"})
public class SendSmsCode extends SingleRequest<SendSmsCode.Params, SendSmsCode.Result> {

    public SendSmsCode(Context context, HostProvider hostProvider, String phone, boolean requestCall, boolean usePostParams) {
        super(context, new Params(phone, requestCall), hostProvider, usePostParams);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // Success parsing uses the same defaults as a rate-limit error, so a missing
            // code_length or wait reads as 0.
            return Result.parse(body(response.getText()));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    static JSONObject body(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // optJSONObject gives null when "body" is missing or is not an object, so both cases fall
        // back to the whole answer. Text that is not JSON throws from the constructor.
        return json.optJSONObject("body") != null ? json.optJSONObject("body") : json;
    }

    /**
     * An answer with an "error" field, or a non-200 status, ends in ERROR carrying SendSmsError.
     */
    /**
     * An error that still names the wait before a new code means a code was already sent and the
     * server limits the rate: ERROR_RATE_LIMIT carries that code's parameters.
     */
    static CommandStatus<?> errorStatus(SendSmsError error, String text) {
        try {
            JSONObject body = body(text);
            // Only a positive wait counts. For example, {"error":"x","wait":60,"code_length":6}
            // gives ERROR_RATE_LIMIT with a Result of size 6 and wait 60, while a wait of 0, or
            // none, falls through to plain ERROR.
            if (body.optInt("wait", 0) > 0) {
                return new AuthCommandStatus.ERROR_RATE_LIMIT(error, Result.parse(body));
            }
        } catch (JSONException e) {
            // no code parameters: a plain error
        }
        return new CommandStatus.ERROR<>(error);
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new NetworkCommandBaseDelegate() {
            @Override
            protected String getResponseStatusImpl(String responseText) {
                // The status comes from this constant rather than from the response text.
                return String.valueOf(HttpURLConnection.HTTP_OK);
            }

            @Override
            public CommandStatus<?> onResponseOk(NetworkCommand.Response response) {
                // Even a successful HTTP answer is checked for an "error" field. Only when there
                // is none does the base delegate's success handling run.
                SendSmsError error = SendSmsError.parse(response.getText(), response.getStatusCode());
                return error != null ? errorStatus(error, response.getText()) : super.onResponseOk(response);
            }

            @Override
            public CommandStatus<?> onError(NetworkCommand.Response response) {
                SendSmsError error = SendSmsError.parse(response.getText(), response.getStatusCode());
                // An error response whose body has no "error" field, or is not JSON, still becomes
                // ERROR. It carries a SendSmsError with the HTTP status as its code and a null
                // text, so this path always attaches an error object.
                return error != null ? errorStatus(error, response.getText())
                        : new CommandStatus.ERROR<>(new SendSmsError(response.getStatusCode(), null));
            }

            @Override
            public CommandStatus<?> onFolderAccessDenied() {
                // Plain ERROR with no SendSmsError attached.
                return new CommandStatus.ERROR<>();
            }
        };
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "phone")
        private final String phone;
        @Param(method = HttpMethod.POST, name = "type")
        private final String type;

        public Params(String phone, boolean requestCall) {
            this.phone = phone;
            // requestCall true sends type=call; false sends type=sms.
            this.type = requestCall ? "call" : "sms";
        }
    }

    public static class Result implements Serializable {
        private final int codeSize;
        private final int codeWait;
        private final String normalizedPhone;

        public Result(int codeSize, int codeWait, String normalizedPhone) {
            this.codeSize = codeSize;
            this.codeWait = codeWait;
            this.normalizedPhone = normalizedPhone;
        }

        static Result parse(JSONObject body) {
            // Missing fields become 0, 0 and "", so a codeWait of 0 means the server named no
            // wait.
            return new Result(body.optInt("code_length", 0), body.optInt("wait", 0), body.optString("phone", ""));
        }

        public int getCodeSize() {
            return codeSize;
        }

        public int getCodeWait() {
            return codeWait;
        }

        public String getNormalizedPhone() {
            return normalizedPhone;
        }
    }

    public static class SendSmsError implements Serializable {
        private final int errorCode;
        private final String errorString;

        public SendSmsError(int errorCode, String errorString) {
            this.errorCode = errorCode;
            this.errorString = errorString;
        }

        /**
         * Null when the text carries no "error".
         */
        static SendSmsError parse(String text, int statusCode) {
            try {
                JSONObject body = body(text);
                if (!body.has("error")) {
                    return null;
                }
                // error_code falls back to the HTTP status. For example, {"error":"limit"} with
                // status 429 gives errorCode 429 and errorString "limit".
                return new SendSmsError(body.optInt("error_code", statusCode), body.optString("error"));
            } catch (JSONException e) {
                // Non-JSON text counts as no error here; onError then builds one from the status
                // code.
                return null;
            }
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorString() {
            return errorString;
        }
    }
}
