/*
 * Routes a network response to the delegate by status code alone. Exactly 200 goes to
 * onResponseOk. Any other code, including other 2xx codes such as 201 or 204, goes to onError.
 */
package ru.pelraro.authorizesdk.data.request.common.response;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

public class SimpleResponseProcessor extends ResponseProcessor {

    public SimpleResponseProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus process() {
        int code = getResponse().getStatusCode();

        if (code != HttpURLConnection.HTTP_OK) {
            return getDelegate().onError(getResponse());
        } else {
            return getDelegate().onResponseOk(getResponse());
        }
    }
}
