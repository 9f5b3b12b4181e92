/*
 * Holds an account's name and type as final strings, built either from an Android Account or from
 * raw values. Only the string constructor rejects an empty type, and the name is checked only when
 * checkName is called, so an instance may carry an empty name.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.text.TextUtils;

public class MailAccount {

    public final String name;
    public final String type;

    public MailAccount(Account account) {
        this.name = account.name;
        this.type = account.type;
    }

    public MailAccount(String name, String type) {
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("the type must not be empty: " + type);
        }
        this.name = name;
        this.type = type;
    }

    public void checkName() {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("the name must not be empty: " + name);
        }
    }
}
