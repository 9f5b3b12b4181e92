/*
 * Base for the snooze POSTs, authorized as TORNADO_MPOP through a TornadoDelegate. processResponse
 * first inspects the JSON answer for the snooze-specific failures, and only then hands over to the
 * base class's processing. onPostExecuteRequest ignores the body and returns an EmptyResult.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Base of the snooze (remind later) requests. A refused date gives ERROR_DATE_RANGE and an
 * unknown message MESSAGE_NOT_EXIST, so the caller can restore the local state.
 */
public abstract class SnoozeRequest<P extends ServerCommandBaseParams> extends PostServerRequest<P, EmptyResult> {

    SnoozeRequest(Context context, P params, boolean usePostParams) {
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
            // A missing "status" counts as 200, so only the body's error string can then pick a
            // special status.
            int status = json.optInt("status", 200);
            JSONObject body = json.optJSONObject("body");
            String error = body != null ? body.optString("error", "") : "";
            // The 404 check comes first, so status 404 with error "date_range" gives
            // MESSAGE_NOT_EXIST, not ERROR_DATE_RANGE.
            if (status == 404 || "not_exist".equals(error)) {
                return new MailCommandStatus.MESSAGE_NOT_EXIST<>();
            }
            // Both "date_range" and "invalid_date" map to the same status.
            if ("date_range".equals(error) || "invalid_date".equals(error)) {
                return new MailCommandStatus.ERROR_DATE_RANGE<>();
            }
        } catch (JSONException | RuntimeException e) {
            // Not a JSON answer: the default processing decides.
        }
        // Reached when no special case matched or when the text was not JSON. The base class then
        // decides between OK and its other statuses.
        return super.processResponse(response);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }
}
