/*
 * Decodes a network response's text, then hands it to the delegate's error or success callback
 * depending on its status code.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

public class RequestRbProcessor extends ResponseProcessor {

    public RequestRbProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus process() {
        getResponse().ensureTextDecoded();
        // Only exactly 200 counts as success; any other code, 204 included, goes to onError.
        if (getResponse().getStatusCode() != 200) {
            return getDelegate().onError(getResponse());
        }
        return getDelegate().onResponseOk(getResponse());
    }
}
