/*
 * Base for per-service OAuth parameter sources: subclasses build params from a string and a
 * context, and can read boolean flags from default shared preferences, where a missing key reads
 * as false.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.pelraro.OauthParams;

public abstract class OauthParamsProvider {
    public abstract OauthParams getParams(String str, Context context);

    protected boolean getBooleanPreference(Context context, String str) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(str, false);
    }
}
