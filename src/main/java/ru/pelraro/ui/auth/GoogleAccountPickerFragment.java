/*
 * Lists the device accounts of type "com.google" and starts OAuth authorization for the one the
 * user picks, or with no account name for the add-account footer. If the arguments carry
 * "add_account_login", authorization from the intent starts before the list is built. An account
 * that the mailbox profile marks as deleted shows an error message instead of starting
 * authorization.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.util.log.Log;

public class GoogleAccountPickerFragment
		extends BaseAuthFragment {

	private static final Log LOG = Log.getLog("GoogleAccountPickerFragment");

	private Account[] getGoogleAccounts() {
		return Authenticator.getAccountManagerWrapper(getActivity().getApplication()).getExternalAccountsByType("com.google");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// getArguments() must be non-null here; the fragment needs arguments to be set.
		if (getArguments().getString("add_account_login") != null) {
			startAuthFromIntent();
		}

		View view = inflater.inflate(R.layout.google_account_picker_activity, container, false);

		ListView googleAccountsList = (ListView) view.findViewById(R.id.google_accounts_list);
		GoogleAccountsAdapter adapter = new GoogleAccountsAdapter(getActivity(), getGoogleAccounts());
		// The footer is added with null data and as selectable. Clicking its row passes null
		// through getItemAtPosition, and handleSelectedAccount ignores null, so only the footer's
		// button starts the add flow.
		googleAccountsList.addFooterView(createFooterView(), null, true);
		googleAccountsList.setAdapter(adapter);
		googleAccountsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The ListView's getItemAtPosition is used rather than the adapter's, so that
				// positions include the footer row.
				handleSelectedAccount((Account) googleAccountsList.getItemAtPosition(position));
			}
		});
		return view;
	}

	private View createFooterView() {
		final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		final View footerView = layoutInflater.inflate(R.layout.add_google_account_footer, null);
		footerView.findViewById(R.id.add_new_google_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startAddNewAccount();
			}
		});
		return footerView;
	}

	private void handleSelectedAccount(Account account) {
		if (account != null) {
			AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(getActivity().getApplication());
			// Accounts marked as deleted are refused with the default auth error instead of being
			// authorized.
			if (MailboxProfileUtils.isAccountDeleted(manager, account.name)) {
				LOG.w("GoogleAccountPickerActivity.requestAuthorization(): this account exists and is marked as deleted");
				showErrorMessage(getString(R.string.mapp_err_auth_default));
			} else {
				LOG.d("onActivityResult() auth exitsing account");
				startAuthorization(account.name);
			}
		}
	}

	private void startAddNewAccount() {
		LOG.d("onActivityResult() add new google account");
		// A null account name asks authenticate to add a new account rather than sign in to an
		// existing one.
		startAuthorization(null);
	}

	private void startAuthorization(String account) {
		authenticate(account, null, Authenticator.Type.OAUTH);
	}

	private static class GoogleAccountsAdapter
			extends BaseAdapter {

		private final Account[] accounts;
		private final LayoutInflater inflater;

		public GoogleAccountsAdapter(Context context, Account[] accounts) {
			this.accounts = accounts;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null account array shows as an empty list instead of throwing.
			return accounts == null ? 0 : accounts.length;
		}

		@Override
		public Object getItem(int position) {
			return accounts[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers cannot use ids to tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.google_accounts_list_item, parent, false);
			}

			TextView itemLogin = (TextView) view.findViewById(R.id.google_account_name);
			// Names are shown in lower case using the default locale's rules.
			itemLogin.setText(accounts[position].name.toLowerCase());

			return view;
		}
	}
}
