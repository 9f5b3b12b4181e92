/*
 * Fetches authorization data from a cookie URL and converts the response with getAuthResult.
 * getHostProvider wraps the inherited provider. The request URL is built from the cookie URL plus
 * an oauth2 flag. Platform parameters, user agent and signing are delegated to the wrapped
 * provider. prepareUrlMigrateToPost returns true.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.NetworkCommand;

/***
 *
 *   Получение данных по cookie
 */
@HostProviderAnnotation(prefKey = "registration", defSchemeStrRes = "string/registration_default_scheme",
        defHostStrRes = "string/registration_default_host")
public class CookieRequestCommand extends AuthorizeRequestCommand<String, AuthorizeResult> {

    /**
     * Passes a null HostProvider. getHostProvider still wraps whatever the superclass returns.
     */
    public CookieRequestCommand(Context context, String cookieUrl, boolean isSync) {
        this(context, cookieUrl, null, isSync);
    }

    public CookieRequestCommand(Context context, String cookieUrl, HostProvider hostProvider, boolean isSync) {
        super(context, cookieUrl, hostProvider, isSync);
    }

    @Override
    protected @NotNull
    HostProvider getHostProvider() {
        // Builds a new wrapper on each call from the inherited provider and the params, which hold
        // the cookie URL.
        return new CookieHostProvider(super.getHostProvider(), getParams());
    }

    @Override
    @NonNull
    @NotNull
    protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response resp) throws NetworkCommand.PostExecuteException {
        return getAuthResult(resp);
    }

    @Override
    protected boolean prepareUrlMigrateToPost() {
        return true;
    }

    private static class CookieHostProvider implements HostProvider {

        private final HostProvider mHostProvider;
        private final String mUrl;

        private CookieHostProvider(HostProvider hostProvider, String url) {
            mUrl = url;
            mHostProvider = hostProvider;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {
            mHostProvider.getPlatformSpecificParams(builder);
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            // The URL comes only from the cookie URL, not from the wrapped provider. buildUpon
            // keeps any existing query. A URL with no query gains ?oauth2=1 when OAuth is enabled,
            // or ?oauth2=0 otherwise.
            Uri.Builder builder = Uri.parse(mUrl).buildUpon();
            builder.appendQueryParameter("oauth2", String.valueOf(AuthenticatorConfig.getInstance().isOAuthEnabled() ? 1 : 0));
            return builder;
        }

        @Override
        public String getUserAgent() {
            return mHostProvider.getUserAgent();
        }

        @Override
        public void sign(Uri.Builder url, HostProvider.SignCreator signCreator) {
            mHostProvider.sign(url, signCreator);
        }
    }
}
