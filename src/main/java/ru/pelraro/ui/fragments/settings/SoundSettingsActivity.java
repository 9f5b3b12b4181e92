/*
 * Builds the sound settings screen from an XML resource, then walks the list from
 * Sounds.getAllSounds. A sound enabled in config gets a listener that plays its preset when it is
 * switched on, and any other sound has its preference removed from the "sound_settings" screen.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.util.sound.PreferenceSound;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class SoundSettingsActivity extends BaseSettingsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.sound_preference);

        getActionBar().setTitle(getString(R.string.mapp_set_sound));

        PreferenceGroup soundSettings = (PreferenceScreen) findPreference("sound_settings");

        // The key of each PreferenceSound must name a preference in sound_preference, because the
        // result of findPreference is used directly in both branches.
        for (PreferenceSound preferenceSound : (List<PreferenceSound>) Sounds.getAllSounds()) {
            Preference preference = findPreference(preferenceSound.getKey());

            if (preferenceSound.isEnabledInConfig(this)) {
                OnSoundChangedListener soundChangedListener = new OnSoundChangedListener(this, preferenceSound);
                preference.setOnPreferenceChangeListener(soundChangedListener);
            } else {
                soundSettings.removePreference(preference);
            }
        }
    }

    private static class OnSoundChangedListener implements Preference.OnPreferenceChangeListener {

        private final PreferenceSound sound;
        private final Context context;

        OnSoundChangedListener(Context context, PreferenceSound sound) {
            this.sound = sound;
            this.context = context;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The new value is cast to Boolean and unboxed in the if, so this listener fits
            // two-state preferences only.
            Boolean isChecked = (Boolean) newValue;

            if (isChecked) {
                SoundService soundService = SoundService.getInstance(context);
                soundService.play(sound.preset());
            }

            // Returning true accepts every change, on or off; playing the preset is only a preview
            // and does not decide whether the value is saved.
            return true;
        }
    }
}
