/*
 * Adds one subscript preference per mailbox profile to the root screen supplied by the base class,
 * keyed through AccountSubscriptPreference.getAccountKey from the login. Each change is compared
 * with the stored value and reported to analytics only when it differs. Opening the screen logs a
 * view event.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxProfile;

public class SubscriptPreferenceActivity extends BaseAccountPreferenceActivity {

    @Override
    protected void addAccountCategory(PreferenceScreen root, final MailboxProfile profile, int position) {

        AccountSubscriptPreference userPref = new AccountSubscriptPreference(this, profile.getLogin());
        String key = AccountSubscriptPreference.getAccountKey(profile.getLogin());
        userPref.setKey(key);
        userPref.setTitle(profile.getLogin());
        userPref.setDialogTitle(profile.getLogin());
        userPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Context context = preference.getContext();
                // The stored value is read while the change is still pending, so it holds the
                // previous text: saving "abc" over "abc" sends no event, while "abc" to "abd"
                // does.
                String oldValue = BaseSettingsActivity.getAccountSubscript(context, profile.getLogin());
                if (!oldValue.equals((String) newValue)) {
                    MailAppDependencies.analytics(context).onUserChangeSubscription();
                }
                // Always true, so every edit is saved whether or not analytics fired.
                return true;
            }
        });

        root.addPreference(userPref);

    }

    @Override
    protected String getPreferenceTitle() {
        return getString(R.string.mapp_set_other_subscript);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MailAppDependencies.analytics(getApplicationContext()).settingsSignatureView();
    }
}
