/*
 * Maps account settings items from the configuration to a preference key and a URL string
 * resource. from translates the item's type: PASSWORD becomes CHANGE_PASSWORD, and a type with no
 * case throws IllegalStateException. getUrl resolves the resource through the given context.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.config.Configuration;

public enum AccountSettingsPreference {
    OAUTH("key_oauth", R.string.oauth_url),
    GARAGE("key_garage", R.string.garage_url),
    ACTIONS("key_action_log", R.string.actions_url),
    CHANGE_PASSWORD("key_change_password", R.string.change_password_url),
    RECOVERY("key_recovery", R.string.recovery_url);

    private String preferenceKey;
    private int urlRes;

    AccountSettingsPreference(String preferenceKey, int urlRes) {
        this.preferenceKey = preferenceKey;
        this.urlRes = urlRes;
    }

    static AccountSettingsPreference from(final Configuration.AccountSettingsItem item) {
        switch (item.getType()) {
            case OAUTH:
                return OAUTH;
            case GARAGE:
                return GARAGE;
            case ACTIONS:
                return ACTIONS;
            case RECOVERY:
                return RECOVERY;
            case PASSWORD:
                return CHANGE_PASSWORD;
            // A configuration type with no case here fails at once instead of yielding a null
            // preference.
            default: throw new IllegalStateException("wrong type");
        }
    }

    public String getPreferenceKey() {
        return preferenceKey;
    }

    public String getUrl(Context context) {
        return context.getString(urlRes);
    }
}
