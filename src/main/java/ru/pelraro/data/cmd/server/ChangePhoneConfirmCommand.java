package ru.pelraro.data.cmd.server;

import android.content.Context;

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

    /** The phone now bound, read as CheckPhoneConfirmCommand reads its answer. */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        return new Result(CheckPhoneConfirmCommand.readPhone(response));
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
