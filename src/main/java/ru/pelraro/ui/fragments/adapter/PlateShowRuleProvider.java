package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.content.Context;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Tells the add-mailbox plates which email accounts of the device are not yet added to the app.
 * The device accounts read are the "com.google" ones, the only external type the app reads.
 */
public class PlateShowRuleProvider {

    private PlateShowRuleProvider() {
    }

    /**
     * Logins of the device's email accounts that no mailbox of the app holds yet, in device order.
     */
    public static Set<String> getFreeEmailAccounts(Context context) {
        Set<String> added = new HashSet<>();
        for (MailboxProfile profile : CommonDataManager.from(context).getAccounts()) {
            added.add(profile.getLogin());
        }
        Set<String> free = new LinkedHashSet<>();
        Account[] accounts = Authenticator.getAccountManagerWrapper(context).getExternalAccountsByType("com.google");
        if (accounts != null) {
            for (Account account : accounts) {
                if (!added.contains(account.name)) {
                    free.add(account.name);
                }
            }
        }
        return free;
    }

    public static Set<String> getGoogleEmailAccounts(Context context) {
        return getFreeEmailAccounts(context);
    }

    /**
     * The Google logins the add-Google plate names.
     */
    public static Set<String> getLogins(Context context) {
        return getGoogleEmailAccounts(context);
    }
}
