/*
 * Sends the meta-thread state of each folder to the v2 user edit endpoint as one POST value.
 * Params turns the Settings list into a JSON string once, when it is built, and keeps the Settings
 * for callers that read them back. The request class only passes the POST flag to its base.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Saves the meta-thread setting of each folder on the server (the newer user service). The states
 * go as the "meta_threads_folders" JSON array of {"id", "state"} objects, the form the user data
 * answer has.
 */
@UrlPath(pathSegments = {"api", "v2", "user", "edit"})
public class UserEditMetathreadsCommand extends SimpleTornadoPostRequest<UserEditMetathreadsCommand.Params> {

    public UserEditMetathreadsCommand(Context context, Params params) {
        super(context, params, true);
    }

    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.POST, name = "meta_threads_folders")
        private final String mSettingsJson;
        private final Settings mSettings;

        public Params(Settings settings, AccountInfo accountInfo) {
            // No folder state is given; the settings name their folders by id instead.
            super(accountInfo, null);
            mSettings = settings;
            // The string is fixed here, so changing the list afterwards changes what getSettings
            // returns but not what is sent; an empty list sends "[]".
            mSettingsJson = settings.toJson().toString();
        }

        public Settings getSettings() {
            return mSettings;
        }

        public static class Settings {
            private final List<MetaThreadEnableState> mMetaThreads;

            public Settings(List<MetaThreadEnableState> metaThreads) {
                mMetaThreads = metaThreads;
            }

            public List<MetaThreadEnableState> getMetaThreads() {
                return mMetaThreads;
            }

            JSONArray toJson() {
                JSONArray array = new JSONArray();
                try {
                    for (MetaThreadEnableState state : mMetaThreads) {
                        array.put(new JSONObject().put("id", state.getFolderId()).put("state", state.getState().getValue()));
                    }
                } catch (JSONException e) {
                    // JSONException is checked, so it is rethrown unchecked and escapes the Params
                    // constructor, which then builds no Params.
                    throw new IllegalStateException(e);
                }
                return array;
            }
        }
    }
}
