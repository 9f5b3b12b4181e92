package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;

/**
 * A registration step whose answer is the registration token of the account being created. With
 * extended signup the server also says whether the token is already confirmed (phone checked);
 * a plain answer is a confirmed token.
 */
public abstract class RegServerIdRequest<P> extends RegServerRequest<P, RegServerIdRequest.TokenResponse> {

    private static final String JSON_KEY_BODY = "body";

    /**
     * Params of a request that may ask for the extended signup answer.
     */
    public interface ExtendableAuthParams {
        boolean isExtendedAuth();
    }

    public static class TokenResponse {
        private final String regToken;
        private final boolean tokenChecked;

        public TokenResponse(String regToken, boolean tokenChecked) {
            this.regToken = regToken;
            this.tokenChecked = tokenChecked;
        }

        public String getRegToken() {
            return regToken;
        }

        public boolean isTokenChecked() {
            return tokenChecked;
        }
    }

    public RegServerIdRequest(Context context, P params, HostProvider hostProvider, boolean isInternational) {
        super(context, params, hostProvider, isInternational);
    }

    public RegServerIdRequest(Context context, P params, boolean isInternational) {
        super(context, params, isInternational);
    }

    @Override
    protected TokenResponse onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject object = new JSONObject(response.getText());
            JSONObject body = object.optJSONObject(JSON_KEY_BODY);
            if (body != null) {
                return new TokenResponse(body.getString("token"), body.optBoolean("checked", true));
            }
            return new TokenResponse(object.getString(JSON_KEY_BODY), true);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }
}
