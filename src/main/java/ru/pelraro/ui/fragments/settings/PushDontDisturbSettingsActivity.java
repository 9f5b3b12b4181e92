/*
 * Do-not-disturb settings screen with a master switch. The preference list is visible only while
 * the switch is on, and every change to the switch or the mode preference is sent to analytics.
 * Opening the screen also logs a view event.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.CompoundButton;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;

public class PushDontDisturbSettingsActivity extends SwitchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.push_dont_disturb_preference);
        setTitle(R.string.mapp_set_notif_dont_disturb);
        inflateSwitch();
        // Matches the list's visibility to the switch state already stored, before any toggle
        // happens.
        setListVisible(isChecked());

        Preference preference = findPreference("prefs_key_push_disturb_mode");
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true always lets the new mode value be saved; the handler only records
                // it.
                MailAppDependencies.analytics(getApplicationContext()).notificationsDoNotDisturbAction(newValue.toString());
                return true;
            }
        });
        MailAppDependencies.analytics(getApplicationContext()).notificationsDoNotDisturbView();
    }

    private void setListVisible(boolean checked) {
        if (checked) {
            getListView().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the list's layout space while it is hidden.
            getListView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        setListVisible(isChecked);
        MailAppDependencies.analytics(getApplicationContext()).notificationsDoNotDisturbAction(Boolean.toString(isChecked));
    }
}
