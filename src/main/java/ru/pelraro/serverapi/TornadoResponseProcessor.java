package ru.pelraro.serverapi;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

/**
 * Reads a Tornado answer: the status in its JSON envelope ({"status": code, "body": ...}) decides,
 * the HTTP status where the body has none.
 */
public class TornadoResponseProcessor extends ResponseProcessor {

    public TornadoResponseProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus process() {
        NetworkCommand.Response response = getResponse();
        response.ensureTextDecoded();
        String text = response.getText();
        int status;
        try {
            status = Integer.parseInt(getDelegate().getResponseStatus(text));
        } catch (NumberFormatException e) {
            status = response.getStatusCode();
        }
        switch (status) {
            case 200:
                getDelegate().processSignsAndTokens(response);
                return getDelegate().onResponseOk(response);
            case 304:
                return getDelegate().onNotModified();
            case 400:
                return getDelegate().onBadRequest(readJson(text));
            case 403:
                // a folder's password is missing or wrong: {"status":403,"body":"folder"}
                if ("folder".equals(readJson(text).optString("body"))) {
                    return getDelegate().onFolderAccessDenied();
                }
                return getDelegate().onUnauthorized(text);
            default:
                return getDelegate().onError(response);
        }
    }

    private static JSONObject readJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    /**
     * Data of an error status: the text resource to show and the message sent to analytics.
     */
    public static class ErrorForFlurry {
        public final int mErrorStringId;
        public final String mFlurryMessage;

        public ErrorForFlurry(int errorStringId, String flurryMessage) {
            mErrorStringId = errorStringId;
            mFlurryMessage = flurryMessage;
        }
    }
}
