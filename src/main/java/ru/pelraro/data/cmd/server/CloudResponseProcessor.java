/*
 * Maps a cloud response's HTTP status to a command result: 403 goes to the delegate's unauthorized
 * handler, 500–599 becomes an error carrying the code, and 200 goes to the OK handler.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

class CloudResponseProcessor extends ResponseProcessor {
    public CloudResponseProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus process() {
        int code = getResponse().getStatusCode();

        if (code == 403) {
            return getDelegate().onUnauthorized("");
        } else if (code >= 500 && code < 600) {
            return new CommandStatus.ERROR_WITH_STATUS_CODE(code);
        } else if (code == 200) {
            return getDelegate().onResponseOk(getResponse());
        }

        // Every other code, including other 2xx codes, 401 and 404, goes to the delegate's error
        // handler.
        return getDelegate().onError(getResponse());
    }
}
