/*
 * Hosts one filter screen. For the edit-filter action it shows EditFilterFragment for the intent's
 * filter_id; for the add-filter action it shows NewFilterFragment with the intent's from_emails.
 * The account is the current profile's login, unless the intent's account_name extra is non-empty.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.ui.fragments.mailbox.EditFilterFragment;
import ru.pelraro.ui.fragments.mailbox.NewFilterFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;

public class NewFilterActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.my.mail.R.layout.fragment_container);
        StatusBarConfigurator.applyDefaultConfiguration(this);
        // Runs only on first creation; after recreation the fragment already placed is kept rather
        // than replaced again.
        if (savedInstanceState == null) {
            String account = getCommonDataManager().getMailboxContext().getProfile().getLogin();
            if (getIntent() == null) {
                return;
            }
            String selectedAccount = getIntent().getStringExtra("account_name");
            // An empty or missing account_name keeps the current profile's login.
            if (!TextUtils.isEmpty(selectedAccount)) {
                account = selectedAccount;
            }
            if (getIntent().getAction().equals(this.getString(com.my.mail.R.string.action_edit_filter))) {
                replaceFragment(com.my.mail.R.id.fragment_container, EditFilterFragment.newInstance(getIntent().getStringExtra("filter_id"), account));
            } else if (getIntent().getAction().equals(this.getString(com.my.mail.R.string.action_add_filter))) {
                replaceFragment(com.my.mail.R.id.fragment_container, NewFilterFragment.newInstance(account, getIntent().getStringArrayExtra("from_emails")));
            }
        }
    }
}
