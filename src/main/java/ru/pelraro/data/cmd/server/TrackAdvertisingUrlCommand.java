package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.URI;

import ru.pelraro.authorizesdk.data.request.common.SingleRequest;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.service.NetworkService;

/**
 * Requests one ad tracking url as is, without following its redirect (the older form of
 * ad.TrackAdvertisingUrlRequest). A 3xx answer gives REDIRECT whose data is the Location target,
 * resolved against the requested url; any other answer is an error status.
 */
public class TrackAdvertisingUrlCommand<T> extends SingleRequest<TrackAdvertisingUrlCommand.Params, T> {

    public TrackAdvertisingUrlCommand(Context context, Params params) {
        super(context, params, new TrackingUrlHostProvider(params.getUrl()), false);
    }

    @Override
    protected void onPrepareConnection(NetworkService connection) throws IOException {
        super.onPrepareConnection(connection);
        connection.setInstanceFollowRedirects(false);
    }

    @Override
    protected CommandStatus<?> processResponse(Response response) {
        int statusCode = response.getStatusCode();
        if (statusCode >= 300 && statusCode <= 399) {
            String location = getNetworkService().getHeaderField("Location");
            if (location != null) {
                return new NetworkCommandStatus.REDIRECT<>(resolve(location));
            }
        }
        return super.processResponse(response);
    }

    private String resolve(String location) {
        try {
            return URI.create(getParams().getUrl()).resolve(location).toString();
        } catch (IllegalArgumentException e) {
            return location;
        }
    }

    @Override
    protected T onPostExecuteRequest(Response response) throws PostExecuteException {
        throw new PostExecuteException("No redirect for the tracking url");
    }

    public static class Params {
        private final String mUrl;

        public Params(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    /**
     * The tracking url as it is given: no platform params, no signature, no user agent.
     */
    private static class TrackingUrlHostProvider implements HostProvider {
        private final String mUrl;

        TrackingUrlHostProvider(String url) {
            mUrl = url;
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return Uri.parse(mUrl).buildUpon();
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder urlBuilder) {
        }

        @Override
        public void sign(Uri.Builder urlBuilder, SignCreator signCreator) {
        }

        @Override
        public String getUserAgent() {
            return null;
        }
    }
}
