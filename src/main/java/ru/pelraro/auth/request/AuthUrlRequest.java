/*
 * Opens an absolute auth URL returned by an earlier step. getHostProvider swaps the usual host for
 * one whose base URL is that auth URL, while platform params, user agent and signing still come
 * from the provider passed in. The answer is parsed by the shared getAuthResult.
 */
package ru.pelraro.auth.request;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;

/**
 * Opens the auth URL a first login step returned, on the host provider's user agent and signing;
 * the answer carries the account's tokens or session cookie.
 */
class AuthUrlRequest extends AuthorizeRequestCommand<String, AuthorizeResult> {

    /**
     * Kept so the replacement provider can delegate everything except the base URL to it.
     */
    private final HostProvider parent;

    AuthUrlRequest(Context context, HostProvider hostProvider, String authUrl, boolean usePostParams) {
        super(context, authUrl, hostProvider, usePostParams);
        this.parent = hostProvider;
    }

    @Override
    protected HostProvider getHostProvider() {
        // The auth URL is this command's params, read once per call of getHostProvider.
        final String url = getParams();
        return new HostProvider() {
            @Override
            public Uri.Builder getUrlBuilder() {
                // The whole auth URL, with its own path and query, becomes the starting point, so
                // the host of the original provider is not used.
                return Uri.parse(url).buildUpon();
            }

            @Override
            public void getPlatformSpecificParams(Uri.Builder builder) {
                parent.getPlatformSpecificParams(builder);
            }

            @Override
            public String getUserAgent() {
                return parent.getUserAgent();
            }

            @Override
            public void sign(Uri.Builder builder, SignCreator signCreator) {
                // Signing still goes through the original provider, so requests to the auth URL
                // are signed just like those to the regular host.
                parent.sign(builder, signCreator);
            }
        };
    }

    @Override
    protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return getAuthResult(response);
    }
}
