/*
 * Loads an image preview like the cookieless preview command, but with a wrapper around the
 * inherited host provider. The wrapper reuses the inherited URL builder and user agent, and drops
 * request signing and platform-specific parameters.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.network.HostProvider;

public class LoadPreviewWithoutSign extends LoadPreviewCommandWithoutCookie {
    public LoadPreviewWithoutSign(Context context, LoadPreviewCommand.Params params, int dstImageWidth, boolean isSquareMode) {
        super(context, params, dstImageWidth, isSquareMode);
    }

    @Override
    protected HostProvider getHostProvider() {
        // The inherited provider is wrapped rather than replaced, so the base URL and user agent
        // stay the same as the parent command's.
        return new NoSignHostProvider(super.getHostProvider());
    }

    private static class NoSignHostProvider implements HostProvider {
        private HostProvider delegate;

        @Override
        public Uri.Builder getUrlBuilder() {
            return delegate.getUrlBuilder();
        }

        @Override
        public void sign(Uri.Builder uriBuilder, SignCreator signCreator) {
            // do nothing
        }

        @Override
        public String getUserAgent() {
            return delegate.getUserAgent();
        }

        /**
         * Leaves the builder untouched, so the wrapped provider's platform parameters are never
         * appended.
         */
        @Override
        public void getPlatformSpecificParams(Uri.Builder uriBuilder) {

        }

        private NoSignHostProvider(HostProvider delegate) {
            this.delegate = delegate;
        }
    }
}
