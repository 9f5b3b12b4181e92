/*
 * Wraps another host provider, keeping its platform parameters, user agent and signing, while
 * building request URLs from a fixed base URL plus extra path segments and query parameters.
 */
package ru.pelraro.data.cmd.server;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.network.HostProvider;

class CloudHostProvider implements HostProvider {

    private final HostProvider delegate;
    private final String baseUrl;
    private final String[] pathSegments;
    private final Map<String, String> queryParams;

    public CloudHostProvider(HostProvider context, String baseUrl, String... pathSegments) {
        this.delegate = context;
        this.baseUrl = baseUrl;
        this.pathSegments = pathSegments;
        queryParams = new HashMap<>();
    }

    public void putQueryParam(String name, String value) {
        // A repeated name replaces the earlier value.
        queryParams.put(name, value);
    }

    @Override
    public void getPlatformSpecificParams(Uri.Builder builder) {
        delegate.getPlatformSpecificParams(builder);
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        // Only the base URL's scheme, authority and path are kept; its query and fragment are
        // dropped. A base path /api with segments a and b gives /api/a/b.
        Uri uri = Uri.parse(baseUrl);
        Uri.Builder builder = new Uri.Builder()
                .scheme(uri.getScheme())
                .encodedAuthority(uri.getEncodedAuthority())
                .encodedPath(uri.getPath());

        for (String pathSegment : pathSegments) {
            builder.appendPath(pathSegment);
        }

        // Parameters are appended in HashMap iteration order, not insertion order. The builder is
        // rebuilt on each call, so later putQueryParam calls still apply.
        for (String param : queryParams.keySet()) {
            builder.appendQueryParameter(param, queryParams.get(param));
        }
        return builder;
    }

    @Override
    public String getUserAgent() {
        return delegate.getUserAgent();
    }

    @Override
    public void sign(Uri.Builder builder, SignCreator creator) {
        delegate.sign(builder, creator);
    }
}
