/*
 * Builds the Google OAuth login request. The constructor wraps the refresh token, the OAuth params
 * and a migration flag into GoogleParams and hands them to the base login request under the path
 * in @UrlPath. GoogleParams is the base Params with the provider name fixed to "google", plus one
 * POST field.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Google refresh token to mail account and auth URL. A login that migrates mail from another
 * service says so.
 */
@UrlPath(pathSegments = {"api", "v1", "oauth2", "google", "login"})
public class GoogleOAuthLoginRequest extends BaseOAuthLoginRequest {

    public GoogleOAuthLoginRequest(Context context, HostProvider hostProvider, String refreshToken, OauthParams oauthParams,
                                   boolean usePostParams, boolean isXmailMigration) {
        super(context, hostProvider, new GoogleParams(refreshToken, oauthParams, isXmailMigration), usePostParams);
    }

    static class GoogleParams extends Params {
        @Param(method = HttpMethod.POST, name = "xmail_migration")
        private final int xmailMigration;

        GoogleParams(String refreshToken, OauthParams oauthParams, boolean isXmailMigration) {
            super(refreshToken, oauthParams, "google");
            // The flag is sent as 1 or 0 rather than true or false, so true becomes
            // xmail_migration=1.
            this.xmailMigration = isXmailMigration ? 1 : 0;
        }
    }
}
