/*
 * Account chooser that shows only the profiles matching a given list of accounts, in that list's
 * order.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.settings.VisibilityController;

public class FilteredAccountChooserAdapter extends AccountChooserAdapter {

    private ArrayList accounts;

    public FilteredAccountChooserAdapter(FragmentActivity context, ArrayList accounts) {
        super(context, VisibilityController.ALL, null, null);
        this.accounts = accounts;
    }

    /**
     * Maps profiles by login, then walks the accounts in order, keeping each profile whose login
     * equals an account name. Accounts with no matching profile are skipped. If two profiles share
     * a login, the later one wins, and a repeated account yields its profile twice.
     */
    @Override
    protected List filterProfiles(List mailboxProfiles) {
        Map<String, MailboxProfile> profilesMaps = new HashMap<>();
        for (MailboxProfile profile : (List<MailboxProfile>) mailboxProfiles) {
            profilesMaps.put(profile.getLogin(), profile);
        }
        ArrayList<MailboxProfile> filtered = new ArrayList<>(accounts.size());
        for (Account account : (ArrayList<Account>) accounts) {
            MailboxProfile profile = profilesMaps.get(account.name);
            if (profile != null) {
                filtered.add(profile);
            }
        }
        return filtered;
    }
}
