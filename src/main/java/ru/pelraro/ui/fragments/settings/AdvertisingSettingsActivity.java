package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;

public class AdvertisingSettingsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.advertising_preference);
        initAdsPreference();
    }

    /**
     * Each change of this preference is reported to analytics before being stored.
     */
    private void initAdsPreference() {
        Preference preference = findPreference("dont_use_this_password_jgeVjtimgjvjxm");
        // findPreference returns null when the inflated XML has no preference with this key.
        if (preference != null) {
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MailAppDependencies.analytics(
                            AdvertisingSettingsActivity.this.getApplicationContext()).settingsAdsAction(newValue.toString());
                    // Returning true lets the preference store the new value.
                    return true;
                }
            });
        }

    }
}
