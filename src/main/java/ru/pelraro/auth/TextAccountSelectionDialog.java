/*
 * Shows a titled list dialog with one row per account, each row displaying the account name.
 * newInstance hands the list to setAccounts, onCreateDialog wraps the inherited accounts field in
 * an AccountsAdapter, and this dialog itself is registered with the builder as the listener for
 * row clicks.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.pelraro.Authenticator.R;
import ru.pelraro.uikit.dialog.AlertDialog;

public class TextAccountSelectionDialog extends BaseAccountSelectionDialog {

	/**
	 * The accounts are set before the dialog exists, because onCreateDialog reads them when the
	 * framework builds the dialog.
	 */
	public static TextAccountSelectionDialog newInstance(ArrayList<Account> accounts) {
		TextAccountSelectionDialog instance = new TextAccountSelectionDialog();
		instance.setAccounts(accounts);
		return instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder aBuilder = new AlertDialog.Builder(getContext());
		// If accounts was never set, the adapter holds null and getCount throws once the list is
		// laid out.
		aBuilder.setAdapter(new AccountsAdapter(accounts), this);
		aBuilder.setTitle(R.string.choose_account);
		return aBuilder.create().getDialog();
	}

	private class AccountsAdapter extends BaseAdapter {

		private ArrayList<Account> accounts;

		public AccountsAdapter(ArrayList<Account> accounts) {
			super();
			this.accounts = accounts;
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			Account account = (Account) getItem(position);
			// Account.hashCode depends on name and type, so two equal accounts get the same row
			// id; the int is widened to long.
			return account.hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Account account = (Account) getItem(position);
			View view = convertView;
			// For a null entry the method returns convertView as given, which is null when no
			// recycled row was offered.
			if (account != null) {
				// A new row is inflated only when nothing is recycled; a recycled row keeps its
				// layout and only has its name text replaced.
				if (convertView == null) {
					LayoutInflater vi = LayoutInflater.from(getContext());
					view = vi.inflate(R.layout.account_dialog_item, parent, false);
				}
				TextView nameView = (TextView) view.findViewById(R.id.account_name);
				nameView.setText(account.name);
			}
			return view;
		}

	}


}
