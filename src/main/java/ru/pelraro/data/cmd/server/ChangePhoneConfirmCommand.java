package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;

/**
 * Sends the received code to bind the new phone; the answer gives the phone now bound.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "change", "confirm"})
public class ChangePhoneConfirmCommand extends DeleteAccountConfirmCommand<DeleteAccountConfirmCommand.Params, ChangePhoneConfirmCommand.Result> {

    public ChangePhoneConfirmCommand(Context context, DeleteAccountConfirmCommand.Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    /** Reads the phone now bound from the answer's body ("phone", as the request names it); null when absent. */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            return new Result(body != null ? body.optString("phone", null) : null);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Result {
        private final String newPhone;

        public Result(String newPhone) {
            this.newPhone = newPhone;
        }

        public String getNewPhone() {
            return newPhone;
        }
    }
}
