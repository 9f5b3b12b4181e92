/*
 * Sends the beta state request with empty base params, so no login is attached, and hands the
 * "body" object of the JSON answer to BetaStateParser.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.BetaStateParser;
import ru.pelraro.logic.betastate.BetaState;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Asks which build is the current beta and since when, for the beta tester screens. Needs no
 * account.
 */
@UrlPath(pathSegments = {"api", "v1", "beta", "state"})
public class RequestBetaStateCommand extends ServerCommandBase<ServerCommandBaseParams, BetaState> {

    public RequestBetaStateCommand(Context context, boolean usePostParams) {
        super(context, new ServerCommandBaseParams(), null, usePostParams);
    }

    // Authorized the same way as the QR and alias requests, even though the params carry no
    // account.
    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected BetaState onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // getJSONObject throws for a missing or non-object "body", and text that is not JSON
            // throws as well. Both become a PostExecuteException tagged "json" instead of a
            // partial result.
            return new BetaStateParser().parse(new JSONObject(response.getText()).getJSONObject("body"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
