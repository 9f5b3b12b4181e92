package ru.pelraro.authorizesdk.data.request.common;

import android.content.Context;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.authorizesdk.data.request.common.response.SimpleResponseProcessor;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Formats;

/**
 * A single network request whose outcome is decided by the HTTP status alone: 200 goes to the
 * delegate's success path, anything else to its error path.
 */
public abstract class SingleRequest<P, T> extends NetworkCommand<P, T> {

    private final DefaultServerApi serverApi = new DefaultServerApi();

    protected SingleRequest(Context context, Object params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    protected SingleRequest(Context context, Object params, HostProvider hostProvider, boolean usePostParams) {
        super(context, params, hostProvider, usePostParams);
    }

    @Override
    protected ServerApi getServerApi() {
        return serverApi;
    }

    /**
     * Params declared POST always travel in a POST body; the config's migration only moves the GET
     * params there too.
     */
    @Override
    protected void prepareConnectionForPostRequest(NetworkService connection) throws IOException {
        if (needMigrateToPost() || !providePostParams().isEmpty()) {
            prepareConnectionForPostRequest(connection, NetworkService.RequestMethod.POST);
        }
    }

    /**
     * The value of the named cookie the last response set, read with the given parameter format;
     * null when no Set-Cookie header carries it.
     */
    public static String extractCookie(NetworkService networkService, String name, Formats.ParamFormat format) {
        Map<?, ?> headers = networkService.getHeaderFields();
        if (headers == null) {
            return null;
        }
        Pattern pattern = Pattern.compile(format.getPrefix() + "(" + format.getSupportedSymbols() + "+)" + format.getSuffix());
        for (Map.Entry<?, ?> header : headers.entrySet()) {
            if (!(header.getKey() instanceof String) || !"Set-Cookie".equalsIgnoreCase((String) header.getKey())) {
                continue;
            }
            Object values = header.getValue();
            if (!(values instanceof List)) {
                continue;
            }
            for (Object value : (List<?>) values) {
                if (!(value instanceof String) || !((String) value).startsWith(name + "=")) {
                    continue;
                }
                Matcher matcher = pattern.matcher((String) value);
                if (matcher.find()) {
                    String cookie = matcher.group(1);
                    return cookie.endsWith(";") ? cookie.substring(0, cookie.length() - 1) : cookie;
                }
            }
        }
        return null;
    }

    /**
     * Status-only processing; the host comes from the request's own host provider.
     */
    public class DefaultServerApi implements ServerApi<SingleRequest<P, T>> {

        @Override
        public ResponseProcessor createProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
            return new SimpleResponseProcessor(response, delegate);
        }

        @Override
        public NetworkCommand.NetworkCommandBaseDelegate createDelegate(NetworkCommand cmd) {
            return new DefaultServerApiDelegate(this, cmd);
        }

        @Override
        public HostProvider createHostProvider(Context context) {
            throw new IllegalStateException(SingleRequest.this.getClass().getName()
                    + " has no host provider: pass one or annotate the request with HostProviderAnnotation");
        }
    }
}
