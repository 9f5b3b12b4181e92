/*
 * Base list adapter that turns an account login into a readable name from first and last name user
 * data held by the account manager wrapper. The wrapper is obtained from the application context
 * once, in the constructor.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

public abstract class AbstractAccountsAdapter extends BaseAdapter {

    private final AccountManagerWrapper accountManager;

    public AbstractAccountsAdapter(Context context) {
        accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
    }

    /**
     * Joins only the non-empty parts with one space: first "Ann" with an empty last name gives
     * "Ann", and two empty parts give an empty string. The account type is fixed, so only accounts
     * of that type are looked up.
     */
    protected String getDisplayName(String login) {
        Account account = new Account(login, "com.my.mail");
        String firstName = accountManager.getUserData(account, "account_key_first_name");
        String lastName = accountManager.getUserData(account, "account_key_last_name");
        List<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(firstName)) {
            strings.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            strings.add(lastName);
        }
        return TextUtils.join(" ", strings);
    }
}
