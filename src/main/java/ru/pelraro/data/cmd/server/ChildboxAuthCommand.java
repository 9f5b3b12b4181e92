/*
 * Sends the child login as a GET parameter, together with the parent account's credentials, and
 * turns the answer into a list of login and page URL pairs. The constructor passes null as the
 * base class's third argument. The two overrides select TORNADO_MPOP authorization and a
 * TornadoDelegate for the request. onPostExecuteRequest accepts a body that is either an array of
 * entries or a single object, so callers always get a list. parse fills a missing login from this
 * command's own Params.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server, on behalf of the parent account, for the page URL that signs a child account in.
 */
@UrlPath(pathSegments = {"api", "v1", "childbox", "auth"})
public class ChildboxAuthCommand extends ServerCommandBase<ChildboxAuthCommand.Params, List<ChildboxAuthCommand.ChildAuth>> {

    public ChildboxAuthCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, null, usePostParams);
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
    protected List<ChildAuth> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject root = new JSONObject(response.getText());
            List<ChildAuth> result = new ArrayList<>();
            // optJSONArray returns null instead of throwing when body is an object, which sends
            // control to the single-object branch; for example {"body":{"url":"u"}} yields a
            // one-item list.
            JSONArray items = root.optJSONArray("body");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    result.add(parse(items.getJSONObject(i)));
                }
            } else {
                // getJSONObject throws when body is missing or is neither an array nor an object.
                // The catch below turns that into a PostExecuteException.
                result.add(parse(root.getJSONObject("body")));
            }
            return result;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    private ChildAuth parse(JSONObject item) throws JSONException {
        // The url is required, because getString throws when it is absent. The email falls back to
        // the child login this command asked for, so an answer without an email still names the
        // requested child.
        return new ChildAuth(item.optString("email", getParams().getChildLogin()), item.getString("url"));
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "child")
        private final String mChildLogin;

        public Params(AccountInfo accountInfo, @Nullable FolderState folderState, String childLogin) {
            super(accountInfo, folderState);
            mChildLogin = childLogin;
        }

        public String getChildLogin() {
            return mChildLogin;
        }
    }

    public static class ChildAuth {
        private final String mLogin;
        private final String mAuthPageUrl;

        public ChildAuth(String login, String authPageUrl) {
            mLogin = login;
            mAuthPageUrl = authPageUrl;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getAuthPageUrl() {
            return mAuthPageUrl;
        }
    }
}
