package ru.pelraro.logic.experiment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps experiment state in the app's "experiments" preferences, so a user's group survives
 * restarts.
 */
public class SharedPrefsStorage {

    private final SharedPreferences preferences;

    public SharedPrefsStorage(Context context) {
        preferences = context.getSharedPreferences("experiments", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
