/*
 * Requests the short user record with Tornado authorisation. It reuses GetUserDataResult.fromJson
 * for the meta-thread flag and per-folder states, then reads three more keys from the same body.
 * The values are packed into an immutable UserData holder; no other state is kept.
 */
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
            // The same body object feeds both fromJson and the direct reads below. A missing
            // "body" throws before either runs.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // Only the meta-thread fields of this full parse are used; the profile fields it also
            // fills are dropped.
            GetUserDataResult data = GetUserDataResult.fromJson(body);
            // Absent "has_children" and "mail_check_enabled" read as false, and an absent "theme"
            // reads as null.
            return new UserData(data.isMetaThreadsEnabled(), data.getMetaThreadStates(),
                    body.optBoolean("has_children", false),
                    body.optBoolean("mail_check_enabled", false),
                    body.optString("theme", null));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    // Plain value holder. Every field is set once in the constructor and only read afterwards.
    public static class UserData {
        private final boolean mMetaThreadsEnabled;
        private final List<MetaThreadEnableState> mMetaThreads;
        private final boolean mHasChildren;
        private final boolean mMailCheckEnabled;
        private final String mTheme;

        public UserData(boolean metaThreadsEnabled, List<MetaThreadEnableState> metaThreads,
                        boolean hasChildren, boolean mailCheckEnabled, String theme) {
            mMetaThreadsEnabled = metaThreadsEnabled;
            mMetaThreads = metaThreads;
            mHasChildren = hasChildren;
            mMailCheckEnabled = mailCheckEnabled;
            mTheme = theme;
        }

        /**
         * Whether the account has child accounts under parental control.
         */
        public boolean getHasChildren() {
            return mHasChildren;
        }

        /**
         * False when the answer left "mail_check_enabled" out.
         */
        public boolean isMailCheckEnabled() {
            return mMailCheckEnabled;
        }

        /**
         * The mailbox theme name, null when the answer holds none.
         */
        public String getTheme() {
            return mTheme;
        }

        public boolean isMetaThreadsEnabled() {
            return mMetaThreadsEnabled;
        }

        /**
         * The unmodifiable list built by fromJson, empty when the body has no
         * "meta_threads_folders".
         */
        public List<MetaThreadEnableState> getMetaThreads() {
            return mMetaThreads;
        }
    }
}
