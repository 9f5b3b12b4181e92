/*
 * Gathers what the QR requests share: one authorization type and delegate, and a response check
 * that maps a missing token to its own status before the default handling runs. It also offers a
 * helper that takes the "body" object out of a JSON answer for the subclasses' result parsing.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Base of the QR web login requests. An unknown or expired QR token gives QR_TOKEN_NOT_FOUND.
 */
abstract class QrRequest<P extends ServerCommandBaseParams, R> extends ServerCommandBase<P, R> {

    QrRequest(Context context, P params, boolean usePostParams) {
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
    protected CommandStatus<?> processResponse(NetworkCommand.Response response) {
        try {
            JSONObject json = new JSONObject(response.getText());
            JSONObject body = json.optJSONObject("body");
            // Either signal is enough: a "status" of 404, or a "token_not_found" error in the
            // body. A missing "status" counts as 200, so in that case only the body error can
            // match.
            if (json.optInt("status", 200) == 404
                    || (body != null && "token_not_found".equals(body.optString("error")))) {
                return new MailCommandStatus.QR_TOKEN_NOT_FOUND<>();
            }
        } catch (JSONException | RuntimeException e) {
            // Not a JSON answer: the default processing decides.
        }
        // Every other answer, including JSON with another status or error, goes through the
        // default handling.
        return super.processResponse(response);
    }

    /**
     * Unlike processResponse, this fails hard: a missing or non-object "body" throws a
     * PostExecuteException tagged "json".
     */
    static JSONObject body(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            return new JSONObject(response.getText()).getJSONObject("body");
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
