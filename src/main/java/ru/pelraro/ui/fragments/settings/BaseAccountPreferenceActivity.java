package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Preference screen with one category per mailbox account. If the intent carries "account_login",
 * only that account is shown.
 */
public abstract class BaseAccountPreferenceActivity extends BaseSettingsActivity {

    /**
     * Rebuilds the account list on any profile change. Invalidation is treated the same as a
     * change.
     */
    private final ResourceObserver observer = new ResourceObserver(MailboxProfile.CONTENT_ITEM_TYPE, MailboxProfile.CONTENT_TYPE) {
        @Override
        public void onChanged() {
            reloadAccounts();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    protected abstract void addAccountCategory(PreferenceScreen preferenceScreen, MailboxProfile account, int position);

    protected abstract String getPreferenceTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.account_preference);
        setTitle(getPreferenceTitle());
        reloadAccounts();
        // getResourceObserver must return the same instance on every call. onDestroy unregisters
        // whatever it returns.
        getDataManager().registerObserver(getResourceObserver());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDataManager().unregisterObserver(getResourceObserver());
    }

    protected void onAccountsLoaded(List<MailboxProfile> account) {
    }

    protected void reloadAccounts() {
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("account_preference_screen");
        // Clears existing categories first, so a reload does not duplicate them.
        preferenceScreen.removeAll();
        DataManager dataManager = CommonDataManager.from(getApplicationContext());
        List<MailboxProfile> accounts;
        String accountLogin = getAccountLoginExtra();
        if (accountLogin != null) {
            // getAccount must find this login, or the list holds null.
            accounts = Collections.singletonList(dataManager.getAccount(accountLogin));
        } else {
            accounts = dataManager.getAccounts();
        }
        for (int i = 0; i < accounts.size(); i++) {
            MailboxProfile account = accounts.get(i);
            // Positions are list indexes, starting at 0.
            addAccountCategory(preferenceScreen, account, i);
        }
        // Called after all categories exist, so subclasses can look up their preferences by key.
        onAccountsLoaded(accounts);
    }

    /**
     * Returns null when the intent has no "account_login" extra.
     */
    private String getAccountLoginExtra() {
        String accountLogin = null;
        Intent intent = getIntent();
        if (intent.hasExtra("account_login")) {
            accountLogin = intent.getStringExtra("account_login");
        }
        return accountLogin;
    }

    protected ResourceObserver getResourceObserver() {
        return observer;
    }

    protected CommonDataManager getDataManager() {
        return ((MailApplication) getApplicationContext()).getDataManager();
    }
}
