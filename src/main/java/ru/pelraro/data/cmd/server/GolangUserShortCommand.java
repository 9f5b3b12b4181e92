package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the short user record from the newer user service: the meta-thread flag and the
 * per-folder meta-thread states.
 */
@UrlPath(pathSegments = {"api", "v2", "user", "short"})
public class GolangUserShortCommand extends ServerCommandBase<ServerCommandEmailParams, GolangUserShortCommand.UserData> {

    public GolangUserShortCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected UserData onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            GetUserDataResult data = GetUserDataResult.fromJson(
                    new JSONObject(response.getText()).getJSONObject("body"));
            return new UserData(data.isMetaThreadsEnabled(), data.getMetaThreadStates());
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class UserData {
        private final boolean mMetaThreadsEnabled;
        private final List<MetaThreadEnableState> mMetaThreads;

        public UserData(boolean metaThreadsEnabled, List<MetaThreadEnableState> metaThreads) {
            mMetaThreadsEnabled = metaThreadsEnabled;
            mMetaThreads = metaThreads;
        }

        public boolean isMetaThreadsEnabled() {
            return mMetaThreadsEnabled;
        }

        public List<MetaThreadEnableState> getMetaThreads() {
            return mMetaThreads;
        }
    }
}
