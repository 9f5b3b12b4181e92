package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.authorizesdk.data.request.common.SingleRequest;
import ru.pelraro.network.NetworkCommand;

/**
 * Downloads the whitelist of apps allowed to use the authenticator from the given URL; the result
 * is the body text as is.
 */
public class RemoteFingerprintRequest extends SingleRequest<String, String> {

    public RemoteFingerprintRequest(Context context, String url) {
        super(context, url, new UrlHostProvider(context, url), false);
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        String text = response.getText();
        if (text == null) {
            throw new NetworkCommand.PostExecuteException("Empty whitelist response");
        }
        return text;
    }
}
