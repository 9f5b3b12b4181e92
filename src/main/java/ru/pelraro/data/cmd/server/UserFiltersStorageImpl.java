package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Stores the flag in the account's user data under "account_has_filters", where the markdown
 * variables read it.
 */
public class UserFiltersStorageImpl implements UserFiltersStorage {

    private final Context mContext;

    public UserFiltersStorageImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void setHasFilters(String login, boolean hasFilters) {
        if (login == null) {
            return;
        }
        Authenticator.getAccountManagerWrapper(mContext).setUserData(new Account(login, "com.my.mail"),
                MailboxProfile.ACCOUNT_HAS_FILTERS, String.valueOf(hasFilters));
    }
}
