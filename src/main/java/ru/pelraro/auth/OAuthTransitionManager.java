package ru.pelraro.auth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the attempts to move an account from the session cookie to OAuth tokens. After
 * MAX_TRANSITION_TRIES attempts OAuth is no longer offered, until the app is upgraded, which
 * starts the count again.
 */
public class OAuthTransitionManager {

    static final int MAX_TRANSITION_TRIES = 3;
    private static final String PREFS = "oauth_transition";
    private static final String KEY_TRY_COUNT = "transition_try_count";

    private final SharedPreferences preferences;

    public OAuthTransitionManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void startTransition() {
        preferences.edit().putInt(KEY_TRY_COUNT, getTransitionTryCount() + 1).apply();
    }

    public int getTransitionTryCount() {
        return preferences.getInt(KEY_TRY_COUNT, 0);
    }

    public boolean isOAuthAvailable() {
        return getTransitionTryCount() < MAX_TRANSITION_TRIES;
    }

    public void onAppUpgraded() {
        preferences.edit().remove(KEY_TRY_COUNT).apply();
    }
}
