package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the short user record; the app reads its meta-thread flag, whether mail check is on and
 * the mailbox theme (same answer keys as GolangUserShortCommand).
 */
@UrlPath(pathSegments = {"api", "v1", "user", "short"})
public class UserShortCommand extends ServerCommandBase<ServerCommandEmailParams, UserShortCommand.UserData> {

    public UserShortCommand(Context context, ServerCommandEmailParams params) {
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
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            return new UserData(body.optBoolean("meta_threads_enabled", false),
                    body.optBoolean("has_children", false),
                    !body.optBoolean("mail_check_enabled", false),
                    body.optString("theme", null));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public static class UserData {
        private final boolean mMetaThreadsEnabled;
        private final boolean mHasChildren;
        private final boolean mMailCheckDisabled;
        private final String mTheme;

        public UserData(boolean metaThreadsEnabled, boolean hasChildren, boolean mailCheckDisabled, String theme) {
            mMetaThreadsEnabled = metaThreadsEnabled;
            mHasChildren = hasChildren;
            mMailCheckDisabled = mailCheckDisabled;
            mTheme = theme;
        }

        /**
         * Whether the account has child accounts under parental control.
         */
        public boolean getHasChildren() {
            return mHasChildren;
        }

        public boolean isMetaThreadsEnabled() {
            return mMetaThreadsEnabled;
        }

        /**
         * Whether mail check is off for the account (the profile flag UpdateMailCheckProfileCommand
         * stores).
         */
        public boolean getMailCheckProfile() {
            return mMailCheckDisabled;
        }

        /**
         * The mailbox theme name, null when the answer holds none.
         */
        public String getTheme() {
            return mTheme;
        }
    }
}
