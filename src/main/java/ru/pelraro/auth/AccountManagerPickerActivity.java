/*
 * Lets the user pick one of the account names passed in the launching intent's "accounts" extra,
 * then hands the choice back to the caller as a result intent and finishes. When exactly one
 * account is given, onCreate selects it at once without showing any UI. Otherwise it shows a list
 * backed by AccountsAdapter and reports the listed domains to analytics. Tapping a row goes
 * through onItemClick to selectAccount, which builds the login intent from the account's mail
 * service type and returns it with result code 14.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.json.JSONArray;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.util.DomainUtils;

@AndroidEntryPoint
public class AccountManagerPickerActivity extends Hilt_AccountManagerPickerActivity implements AdapterView.OnItemClickListener {
  /**
   * Set by the generated members injector. Only showAccountList reads it.
   */
  @Inject
  Analytics analytics;

  private String selectedAccount = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must run first: the Hilt base class injects analytics here, and showAccountList needs it.
    super.onCreate(savedInstanceState);
    String[] accounts = getAccounts();
    if (accounts.length == 1) {
      selectAccount(0);
    } else {
      showAccountList(accounts);
    }
    // This runs after the branch above, so a saved value replaces whatever selectAccount just set.
    if (savedInstanceState != null) {
      selectedAccount = savedInstanceState.getString("selected_account");
    }
  }

  /**
   * Holds only the domain of each account, in the same order as the input array, so analytics
   * receives domains rather than full account names.
   */
  private String toAccountsJson(String[] accounts) {
    JSONArray array = new JSONArray();
    for (String account : accounts) array.put(DomainUtils.extractDomain(account));
    return array.toString();
  }

  private String[] getAccounts() {
    return getIntent().getStringArrayExtra("accounts");
  }

  private void showAccountList(String[] accounts) {
    setContentView(R.layout.account_picker_activity);
    ((ImageView) findViewById(R.id.button_login_google)).setImageResource(ru.pelraro.uikit.R.drawable.ic_launcher);
    initActionBar();
    ListView listView = findViewById(R.id.google_accounts_list);
    listView.setAdapter(new AccountsAdapter(this, accounts));
    listView.setOnItemClickListener(this);
    analytics.accountManagerDialogOpened(toAccountsJson(accounts));
  }

  /**
   * The position indexes the intent's array directly, because the adapter shows that same array in
   * the same order. The account name goes into both "add_account_login" and "selected_account".
   * The result code 14 and the extras form what the caller reads after finish().
   */
  private void selectAccount(int position) {
    selectedAccount = getAccounts()[position];
    EmailServiceResources.MailServiceResources emailServiceResources = EmailServiceResources.MailServiceResources.fromAccount(selectedAccount);
    String type = emailServiceResources.getService();
    Intent intent = LoginActivity.createPickedAccountIntent(type, getPackageName());
    intent.putExtra("EMAIL_SERVICE_TYPE", type);
    intent.putExtra("add_account_login", selectedAccount);
    intent.putExtra("is_login_existing_account", false);
    intent.putExtra("skip_service_chooser", true);
    intent.putExtra("selected_account", selectedAccount);
    setResult(14, intent);
    finish();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    selectAccount(position);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("selected_account", selectedAccount);
  }

  /**
   * Shows the raw account array as rows. Item ids are unused, because clicks are resolved by
   * position.
   */
  private static class AccountsAdapter extends BaseAdapter {
    private final String[] accounts;
    private final LayoutInflater inflater;

    public AccountsAdapter(Context context, String[] accounts) {
      this.accounts = accounts;
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      return accounts == null ? 0 : accounts.length;
    }

    @Override
    public Object getItem(int position) {
      return accounts[position];
    }

    @Override
    public long getItemId(int position) {
      // Always 0, because onItemClick works from the position and never the id.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Inflates a row only when no recycled view is offered, and otherwise reuses it.
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.google_accounts_list_item, parent, false);
      }
      TextView textView = convertView.findViewById(R.id.google_account_name);
      // Lowercases the text for display only; getItem and selectAccount still use the original
      // case.
      textView.setText(accounts[position].toLowerCase());
      // With 3 accounts, rows 0 and 1 get the middle background and row 2 gets the bottom one.
      boolean isLast = position == getCount() - 1;
      textView.setBackgroundResource(isLast ? R.drawable.btn_light_bottom : R.drawable.btn_light_middle);
      return convertView;
    }
  }
}
