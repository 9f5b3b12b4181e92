package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;

/**
 * Sends the received code to confirm the account's phone; the answer gives the confirmed phone.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "check", "confirm"})
public class CheckPhoneConfirmCommand extends DeleteAccountConfirmCommand<DeleteAccountConfirmCommand.Params, CheckPhoneConfirmCommand.Result> {

    public CheckPhoneConfirmCommand(Context context, DeleteAccountConfirmCommand.Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        return new Result(readPhone(response));
    }

    /**
     * The phone in the answer's body ("phone", as the request names it); null when absent. Both
     * phone confirmations answer this way.
     */
    static String readPhone(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            return body != null ? body.optString("phone", null) : null;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Result {
        private final String phone;

        public Result(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }
    }
}
