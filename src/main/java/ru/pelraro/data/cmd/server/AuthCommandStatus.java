package ru.pelraro.data.cmd.server;

import ru.pelraro.auth.request.SendSmsCode;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Statuses of the sign-in requests beyond the common network ones.
 */
public class AuthCommandStatus {

    /**
     * The server refused to send another SMS code yet: it carries the error and the code
     * parameters (length, wait before a new code) of the code already sent.
     */
    public static class ERROR_RATE_LIMIT extends CommandStatus.ERROR<SendSmsCode.SendSmsError> {
        private final SendSmsCode.Result sendResult;

        public ERROR_RATE_LIMIT(SendSmsCode.SendSmsError error, SendSmsCode.Result sendResult) {
            super(error);
            this.sendResult = sendResult;
        }

        public SendSmsCode.Result getSendResult() {
            return sendResult;
        }
    }
}
