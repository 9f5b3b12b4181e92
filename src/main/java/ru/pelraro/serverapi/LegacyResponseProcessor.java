/*
 * Turns a legacy server answer into a command status by its HTTP status code alone, handing each
 * case to the command's delegate, which builds the status. The response and the delegate come from
 * the base processor.
 */
package ru.pelraro.serverapi;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

/**
 * Reads a legacy answer by its HTTP status.
 */
public class LegacyResponseProcessor extends ResponseProcessor {

    public LegacyResponseProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus process() {
        NetworkCommand.Response response = getResponse();
        // 200 goes to the success path, 304 to not modified, 401 and 403 both to the unauthorized
        // path, and every other code to the error path.
        switch (response.getStatusCode()) {
            case HttpURLConnection.HTTP_OK:
                // Signs and tokens are read from the answer before onResponseOk runs, so the
                // success handling already sees them.
                getDelegate().processSignsAndTokens(response);
                return getDelegate().onResponseOk(response);
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                return getDelegate().onNotModified();
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
                // The body text goes along only when the delegate reads text; otherwise an empty
                // string is passed, e.g. a 403 on a non-text answer gives onUnauthorized("").
                return getDelegate().onUnauthorized(getDelegate().isStringResponse() ? response.getText() : "");
            default:
                return getDelegate().onError(response);
        }
    }
}
