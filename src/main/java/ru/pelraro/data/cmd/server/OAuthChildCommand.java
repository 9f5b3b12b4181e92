/*
 * Runs one authorized request whose address comes from the caller instead of a @UrlPath. The URL
 * given to the constructor is parsed, the shared request parameters are appended, and the request
 * is sent. The JSON answer becomes a Result holding the login, both tokens and an absolute expiry
 * time.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Opens a child's sign-in page URL (given by {@link ChildboxAuthCommand}) with the parent's session
 * and reads the OAuth tokens of the child account from the answer.
 */
public class OAuthChildCommand extends ServerCommandBase<OAuthChildCommand.Params, OAuthChildCommand.Result> {

    private final String mAuthUrl;

    public OAuthChildCommand(Context context, Params params, boolean usePostParams, String authUrl) {
        super(context, params, null, usePostParams);
        mAuthUrl = authUrl;
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @NonNull
    @Override
    protected Uri onPrepareUrl(Uri.Builder builder) {
        // The builder passed in is ignored, so host and path come wholly from mAuthUrl;
        // addUrlParams then appends the shared parameters to the parsed URL.
        Uri.Builder authUrlBuilder = Uri.parse(mAuthUrl).buildUpon();
        addUrlParams(authUrlBuilder);
        return authUrlBuilder.build();
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject root = new JSONObject(response.getText());
            JSONObject body = root.optJSONObject("body");
            // The tokens may sit in a "body" object or at the top level; when there is no "body"
            // object, the root itself is read.
            JSONObject tokens = body != null ? body : root;
            long expiresInSeconds = tokens.optLong("expires_in", 0L);
            // expires_in is a relative number of seconds, turned into an absolute time in
            // milliseconds. For example, 3600 read when the clock is 1,000,000 gives 1,000,000 +
            // 3,600,000 = 4,600,000. A missing, zero or negative value leaves 0.
            long expiredTime = expiresInSeconds > 0 ? System.currentTimeMillis() + expiresInSeconds * 1000L : 0L;
            // email and access_token are required: if either is missing, getString throws a
            // JSONException, which becomes the PostExecuteException below. A missing refresh_token
            // only gives null.
            return new Result(
                    tokens.getString("email"),
                    tokens.getString("access_token"),
                    tokens.optString("refresh_token", null),
                    expiredTime);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class Params extends ServerCommandEmailParams {
        private final Context mContext;
        private final String mAuthUrl;

        public Params(Context context, String authUrl, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mContext = context;
            mAuthUrl = authUrl;
        }

        public Context getContext() {
            return mContext;
        }

        public String getAuthUrl() {
            return mAuthUrl;
        }
    }

    public static class Result {
        private final String mLogin;
        private final String mAccessToken;
        private final String mRefreshToken;
        /**
         * An absolute local clock time in milliseconds, or 0 when the answer gave no positive
         * lifetime.
         */
        private final long mAccessTokenExpiredTime;

        public Result(String login, String accessToken, String refreshToken, long accessTokenExpiredTime) {
            mLogin = login;
            mAccessToken = accessToken;
            mRefreshToken = refreshToken;
            mAccessTokenExpiredTime = accessTokenExpiredTime;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getAccessToken() {
            return mAccessToken;
        }

        public String getRefreshToken() {
            return mRefreshToken;
        }

        public long getAccessTokenExpiredTime() {
            return mAccessTokenExpiredTime;
        }
    }
}
