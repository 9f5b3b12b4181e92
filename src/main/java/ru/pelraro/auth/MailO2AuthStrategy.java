/*
 * Renews an OAuth account's access token and turns the answer into an AccountManager result
 * bundle. refreshAccessToken builds the request through createAccessRefresh. That method asks
 * createOauthParamsProvider for the client credentials of the account's type and
 * createHostProvider for the host, and the request then runs through AuthorizeTask.executeCommand
 * with the caller's extras. Only an OK status carrying a refresh result yields tokens; every other
 * outcome yields an error bundle. Subclasses can change the params source, the host or the
 * fallback expiry through the protected hooks.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;

/**
 * Renews the access token of an OAuth account with its refresh token, at the token endpoint of
 * the account's provider.
 */
public abstract class MailO2AuthStrategy {

    /**
     * The refreshed token under KEY_AUTHTOKEN with its expiry under "access_token_expired_time"
     * (epoch seconds); a failed refresh gives error code 23.
     */
    public Bundle refreshAccessToken(Context context, MailAccount account, Bundle extras, String refreshToken, O2AuthApp app) {
        OAuthAccessRefresh refresh = createAccessRefresh(context, account, extras, refreshToken, app);
        CommandStatus<?> status = AuthorizeTask.executeCommand(refresh, extras);
        Bundle result = new Bundle();
        // Both checks are needed: an OK status whose data is not a refresh result is treated like
        // any failure and falls to the error branch.
        if (status instanceof CommandStatus.OK && ((CommandStatus.OK<?>) status).getData() instanceof OAuthAccessRefresh.Result) {
            OAuthAccessRefresh.Result tokens = (OAuthAccessRefresh.Result) ((CommandStatus.OK<?>) status).getData();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, tokens.getAccessToken());
            // The provider may not rotate the refresh token; then KEY_PASSWORD is left out, so the
            // stored refresh token is not overwritten with an empty one.
            if (!TextUtils.isEmpty(tokens.getRefreshToken())) {
                result.putString(AccountManager.KEY_PASSWORD, tokens.getRefreshToken());
            }
            if (tokens.getExpiresInSeconds() > 0) {
                // Lifetime is turned into an absolute time in whole seconds, e.g. now 5,000,000 ms
                // gives 5,000 s, plus 3,600 gives 8,600.
                result.putLong("access_token_expired_time", System.currentTimeMillis() / 1000 + tokens.getExpiresInSeconds());
            } else {
                applyTokenExpiry(context, account, result);
            }
        } else {
            // Name, type and token are absent on this path, so callers must check for the error
            // code before reading the token.
            result.putInt(AccountManager.KEY_ERROR_CODE, 23);
        }
        return result;
    }

    protected OauthParamsProvider createOauthParamsProvider(O2AuthApp oAuthApp) {
        return oAuthApp.getOauthParamsProvider();
    }

    protected HostProvider createHostProvider(Context context, Bundle extras) {
        return new AuthStrategy.SwaHostProvider(context, extras);
    }

    protected OAuthAccessRefresh createAccessRefresh(Context context, MailAccount account, Bundle extras,
                                                     String refreshToken, O2AuthApp app) {
        // Client id and secret are picked by the account's type, so accounts of different types
        // refresh with their own credentials.
        OauthParams params = createOauthParamsProvider(app).getParams(account.type, context);
        // The request is sent to the host of createHostProvider and carries the client id, the
        // refresh token and the secret.
        return new OAuthAccessRefresh(context, createHostProvider(context, extras), params,
                new OAuthAccessRefresh.Params(params.getClientId(), refreshToken, params.getSecretId()));
    }

    /**
     * Used when the provider's answer gives no lifetime; by default the expiry stays unknown.
     */
    protected void applyTokenExpiry(Context context, MailAccount account, Bundle data) {
        data.remove("access_token_expired_time");
    }
}
