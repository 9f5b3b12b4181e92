/*
 * Fetches the parent account's child accounts with TORNADO_MPOP authorization and a
 * TornadoDelegate, then maps each JSON entry to a ChildrenAccount. The parser accepts two answer
 * shapes: body as an array of children, or body as an object holding a children array. Any other
 * shape yields an empty list rather than an error. Each entry may carry its names nested under a
 * name object or flat as first_name and last_name.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the child accounts that the parent account controls.
 */
@UrlPath(pathSegments = {"api", "v1", "childbox", "list"})
public class ChildboxListCommand extends ServerCommandBase<ServerCommandEmailParams, List<ChildboxListCommand.ChildrenAccount>> {

    public ChildboxListCommand(Context context, ServerCommandEmailParams params, boolean usePostParams) {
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
    protected List<ChildrenAccount> onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            JSONObject root = new JSONObject(response.getText());
            JSONArray children = root.optJSONArray("body");
            // Tries the nested shape only when body is not an array. If body is absent, or is an
            // object without a children array, children stays null.
            if (children == null) {
                JSONObject body = root.optJSONObject("body");
                children = body != null ? body.optJSONArray("children") : null;
            }
            List<ChildrenAccount> accounts = new ArrayList<>();
            // Because the null check sits in the loop condition, a null children array gives an
            // empty list; for example {"body":{}} returns zero accounts.
            for (int i = 0; children != null && i < children.length(); i++) {
                JSONObject child = children.getJSONObject(i);
                JSONObject name = child.optJSONObject("name");
                // email is required and throws when absent. The names default to empty strings and
                // unread defaults to 0. When a name object is present, the flat first_name and
                // last_name fields are ignored, even if that object lacks first or last.
                accounts.add(new ChildrenAccount(
                        child.getString("email"),
                        name != null ? name.optString("first", "") : child.optString("first_name", ""),
                        name != null ? name.optString("last", "") : child.optString("last_name", ""),
                        child.optInt("unread", 0)));
            }
            return accounts;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class ChildrenAccount {
        private final String mLogin;
        private final String mFirstName;
        private final String mLastName;
        private final int mUnreadCount;

        public ChildrenAccount(String login, String firstName, String lastName, int unreadCount) {
            mLogin = login;
            mFirstName = firstName;
            mLastName = lastName;
            mUnreadCount = unreadCount;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getFirstName() {
            return mFirstName;
        }

        public String getLastName() {
            return mLastName;
        }

        public int getUnreadCount() {
            return mUnreadCount;
        }
    }
}
