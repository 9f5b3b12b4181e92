package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Sends the one-time app start statistics (host: SendAppStartHostProvider): a POST that carries
 * the platform params of the host (no account); only the answer's status matters, the "body"
 * object is the result. No file shows this request: the path is taken from the class name.
 */
@UrlPath(pathSegments = {"api", "v1", "app_start"})
public class SendAppStartCommand extends PostServerRequest<ServerCommandBaseParams, JSONObject> {

    public SendAppStartCommand(Context context) {
        super(context, new ServerCommandBaseParams(), new SendAppStartHostProvider(context.getApplicationContext()), true);
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected JSONObject onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
            return body != null ? body : new JSONObject();
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
