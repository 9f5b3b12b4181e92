package ru.pelraro.auth.request;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.authorizesdk.data.request.common.SingleRequest;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;

/**
 * Asks the server whether an OAuth client id belongs to an internal app: the calling package and
 * the SHA-256 fingerprint of its signing certificate are sent along. The result is true for an
 * internal client.
 */
public class ClientCheckRequest extends SingleRequest<ClientCheckRequest.Params, Boolean> {

    public ClientCheckRequest(Context context, Params params, String url) {
        super(context, params, new UrlHostProvider(context, url != null ? url : createDefaultUrl(context)), false);
    }

    /**
     * Where no configuration gives the URL: the check on the auth host (the "swa" host setting). The
     * path is taken from this request's name.
     */
    private static String createDefaultUrl(Context context) {
        return new AuthStrategy.SwaHostProvider(context, Bundle.EMPTY).getUrlBuilder()
                .appendEncodedPath("api/v1/client/check").build().toString();
    }

    @Override
    protected Boolean onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject json = new JSONObject(response.getText());
            JSONObject body = json.optJSONObject("body") != null ? json.optJSONObject("body") : json;
            return body.optBoolean("internal", false);
        } catch (JSONException | NullPointerException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params {
        @Param(method = HttpMethod.GET, name = "client_id")
        private final String clientId;
        @Param(method = HttpMethod.GET, name = "package_name")
        private final String packageName;
        @Param(method = HttpMethod.GET, name = "fingerprint")
        private final String fingerprint;

        public Params(String clientId, String packageName, String fingerprint) {
            this.clientId = clientId;
            this.packageName = packageName;
            this.fingerprint = fingerprint;
        }

        public String getClientId() {
            return clientId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getFingerprint() {
            return fingerprint;
        }
    }
}
