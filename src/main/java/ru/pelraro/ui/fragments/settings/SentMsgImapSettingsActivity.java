/*
 * Builds a settings screen with one save-sent-messages checkbox for each account that supports the
 * SENT_MESSAGES_IMAP feature, and reports each change to analytics. The checkbox value is stored
 * in default shared preferences under a key made of a fixed prefix and the login.
 * isSaveSentEnabled reads that same key back and returns true when nothing is stored.
 * addAccountCategory handles one account per call and adds nothing for an account without the
 * feature.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import java.util.Arrays;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SentMsgImapSettingsActivity extends BaseAccountPreferenceActivity implements Preference.OnPreferenceChangeListener {

    private static String keyForProfile(MailboxProfile acc) {
        return getPreferenceKey(acc.getLogin());
    }

    public static String getPreferenceKey(String email) {
        return "imap_save_sent_messages_" + email;
    }

    public static boolean isSaveSentEnabled(Context context, String email) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(getPreferenceKey(email), true);
    }

    @Override
    protected void addAccountCategory(PreferenceScreen screen, MailboxProfile account, int position) {
        final CommonDataManager dataManager = CommonDataManager.from(this);
        if (dataManager.isFeatureSupported(account.getLogin(), MailFeature.SENT_MESSAGES_IMAP)) {
            PreferenceCategory category = new PreferenceCategory(this);
            // Only a category added to a screen that is still empty gets the alternative layout.
            if (screen.getPreferenceCount() == 0) {
                category.setLayoutResource(R.layout.pref_category_without_top);
            }
            category.setTitle(account.getLogin());
            screen.addPreference(category);

            CheckBoxPreference saveSent = new CheckBoxPreference(this);
            saveSent.setKey(keyForProfile(account));
            // This default applies only until the key has a stored value.
            saveSent.setDefaultValue(BaseSettingsActivity.isSaveSentByDefault(getApplicationContext(), account.getLogin()));
            saveSent.setOnPreferenceChangeListener(this);
            saveSent.setTitle(getString(R.string.save_sent_messages_imap_setting));
            category.addPreference(saveSent);
        }
    }

    @Override
    protected String getPreferenceTitle() {
        return getString(R.string.save_sent_messages_imap_setting);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String account = new AccountEvaluator().getAccountFromKey(preference);
        MailAppDependencies.analytics(getApplicationContext())
                .settingsImapSentEvent(account, newValue.toString());
        // Returning true lets the preference store the new value.
        return true;
    }

    public static class AccountEvaluator {
        /**
         * Splits the key at '@' and returns the part after it, which is the host part of the login
         * rather than the whole key; for a login name@host, the key prefix_name@host splits into
         * two parts and yields host. A login with no '@', or with more than one, gives a split
         * length other than two and throws IllegalArgumentException.
         */
        public String getAccountFromKey(Preference preference) {
            String key = preference.getKey();
            String[] split = key.split("@");
            if (split.length == 2) {
                return split[split.length - 1];
            } else {
                throw new IllegalArgumentException("splitResult : " + Arrays.toString(split) + "; key : " + key);
            }
        }
    }

}
