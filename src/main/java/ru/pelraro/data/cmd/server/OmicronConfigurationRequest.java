/*
 * Fetches the app configuration with a POST to api/v1/omicron/get on the "NETWORK" single
 * executor. RequestConfigurationProcessor first sorts the response by HTTP status.
 * onPostExecuteRequest then parses the body text as JSON with MailAppConfigurationParser. It
 * returns the parsed configuration together with the raw body string. Malformed JSON or a missing
 * required field is rethrown as PostExecuteException, so callers see one failure type.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.AnalyticsSenderImpl;
import ru.pelraro.config.MailAppConfigurationParser;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Log;

@UrlPath(pathSegments = {"api", "v1", "omicron", "get"})
public class OmicronConfigurationRequest extends PostServerRequest<OmicronParams, DTORawConfiguration> {

    private static final Log log = Log.getLog("OmicronConfigurationRequest");

    public OmicronConfigurationRequest(Context context, OmicronParams params) {
        // The default host provider is built from the application context with the
        // "config_content" key, not from the context passed in.
        super(context, params, new OmicronHostProvider(context.getApplicationContext(), "config_content"), true);
    }

    // Lets a caller supply its own HostProvider in place of the default.
    public OmicronConfigurationRequest(Context context, OmicronParams params, HostProvider hostProvider) {
        super(context, params, hostProvider, true);
    }

    // No extra connection setup for this request
    @Override
    protected void onPrepareConnection(NetworkService networkService) {

    }

    @Override
    protected DTORawConfiguration onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            String body = response.getText();
            JSONObject json = new JSONObject(body);
            DTOConfigurationImpl impl =
                    new MailAppConfigurationParser(new AnalyticsSenderImpl(getContext())).parse(json);
            // The untouched body string is kept next to the parsed object, so the original JSON
            // stays available after parsing.
            return new DTORawConfigurationImpl(impl, body);
        } catch (JSONException | RequiredFieldException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi api, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        return new RequestConfigurationProcessor(response, delegate);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("NETWORK");
    }

    // Maps the HTTP status to one of three delegate callbacks, which produce the command status.
    private static class RequestConfigurationProcessor extends ResponseProcessor {

        RequestConfigurationProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
            super(response, delegate);
        }

        @Override
        public CommandStatus process() {
            // The body text is decoded before the status is checked, so every branch below, the
            // error branch included, gets a response with text ready.
            getResponse().ensureTextDecoded();
            final int statusCode = getResponse().getStatusCode();
            // For example, 200 goes to onResponseOk, 304 goes to onNotModified with no response
            // passed, and 404 or 500 fall to onError.
            switch (statusCode) {
                case HttpURLConnection.HTTP_OK:
                    return getDelegate().onResponseOk(getResponse());
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    return getDelegate().onNotModified();
                default:
                    return getDelegate().onError(getResponse());
            }
        }

    }
}
