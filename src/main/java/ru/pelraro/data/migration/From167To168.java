/*
 * Gives each app account that has no user id one built by BaseAuthDelegate.createUserId from the
 * account name, stored under account_key_user_id.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.auth.BaseAuthDelegate;

public class From167To168 extends MigrationWithContext implements Migration {

	protected From167To168(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getContext());
		Account[] accounts = accountManagerWrapper.getAppAccounts();

		for (Account account : accounts) {
			// Accounts that already hold a non-empty id keep it, so running this again changes no
			// existing id.
			if (TextUtils.isEmpty(accountManagerWrapper.getUserData(account, "account_key_user_id"))) {
				accountManagerWrapper.setUserData(account, "account_key_user_id",
						BaseAuthDelegate.createUserId(account.name));
			}
		}
	}
}
