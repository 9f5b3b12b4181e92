/*
 * Shows one category per mailbox account, each holding a list preference for choosing that
 * account's transport type. The list's entries and stored values are the enum constant names. The
 * preference key is the account login, and that key is the only link between the built row and the
 * change handler. When the user picks a value, the handler looks the account up by that login,
 * switches its transport with the account manager wrapper, and saves the result through the data
 * manager.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileExtKt;

public class TransportPreferenceActivity extends BaseAccountPreferenceActivity implements Preference.OnPreferenceChangeListener {

    /**
     * Returns the TransportType constant names in declaration order. They serve as both display
     * text and value, so a chosen value maps straight back through valueOf.
     */
    private CharSequence[] transportTypeNames() {
        MailboxProfile.TransportType[] types = MailboxProfile.TransportType.values();
        CharSequence[] values = new CharSequence[types.length];
        for(int i = 0; i< types.length; i++) {
            MailboxProfile.TransportType type = types[i];
            values[i] = type.name();
        }
        return values;
    }

    @Override
    protected void addAccountCategory(PreferenceScreen root, MailboxProfile account, int index) {
        PreferenceCategory accountCategory = new PreferenceCategory(this);
        // Only the first category, at index 0, gets the layout without a top section. Later
        // categories keep the default layout.
        if (index == 0) {
            accountCategory.setLayoutResource(R.layout.pref_category_without_top);
        }
        accountCategory.setTitle(account.getLogin());
        root.addPreference(accountCategory);

        ListPreference preference = new ListPreference(this);
        CharSequence[] types = transportTypeNames();
        // The value is not written to shared preferences. The account profile saved in
        // onPreferenceChange holds the setting, and the current value is read back from it here.
        preference.setPersistent(false);
        preference.setEntries(types);
        preference.setEntryValues(types);
        preference.setValue(account.getTransportType().name());
        preference.setOnPreferenceChangeListener(this);
        preference.setTitle(getString(R.string.transport_type));
        preference.setDialogTitle(R.string.transport_type);
        // The login acts as the key because onPreferenceChange uses preference.getKey() to fetch
        // the account it must update.
        preference.setKey(account.getLogin());
        preference.setSummary(account.getTransportType().name());
        accountCategory.addPreference(preference);
    }

    @Override
    protected String getPreferenceTitle() {
        return getString(R.string.transport);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is always one of the entry values set in addAccountCategory, so valueOf finds a
        // matching constant.
        MailboxProfile.TransportType type = MailboxProfile.TransportType.valueOf(newValue.toString());
        MailboxProfile profile = getDataManager().getAccount(preference.getKey());
        getDataManager().setAccount(MailboxProfileExtKt.switchTransport(profile, type, Authenticator.getAccountManagerWrapper(getApplicationContext())));
        // Returning true lets the list preference accept and show the new value.
        return true;
    }
}
