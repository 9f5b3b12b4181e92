/*
 * Reconciles the type of each stored account between the accounts table and the user data that
 * AccountManager keeps for that account, so both end up holding a value. migrate walks every row
 * of accounts and hands the cursor to migrateAccountType. That method builds the Android Account
 * from the row's _id and a fixed account type, and writes the type in whichever direction is
 * needed.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Log;

public class From55To56 extends MigrationWithContext implements Migration {
	private static final Log log = Log.getLog("From55To56");
	private AccountManager accountManager;

	protected From55To56(Context context) {
		super(context);
		accountManager = AccountManager.get(context.getApplicationContext());
	}

	/**
	 * Branches are checked in order. If the account holds a non-null type that differs from the
	 * database, or the database is empty and the account is not, the database takes the account's
	 * value. If only the database has a value, it is copied to the account. If both are empty,
	 * both get Authenticator.Type.DEFAULT. When both already hold the same non-empty value,
	 * nothing is written.
	 */
	private void migrateAccountType(SQLiteDatabase db, Cursor c) {		
			String accountName = c.getString(c.getColumnIndex("_id"));
			String accountTypeInDb = c.getString(c.getColumnIndex("type"));
			
			Account androidAccount = new Account(accountName, "com.my.mail");
			String typeInAndroidAccount = accountManager.getUserData(androidAccount, "type");
			
			ContentValues values = new ContentValues();
			if (TextUtils.isEmpty(accountTypeInDb) && !TextUtils.isEmpty(typeInAndroidAccount) || (typeInAndroidAccount != null && !typeInAndroidAccount.equals(accountTypeInDb))) {
				values.put("type", typeInAndroidAccount);
				db.update("accounts", values, "_id=?", new String[]{accountName});
			} else if (!TextUtils.isEmpty(accountTypeInDb) && TextUtils.isEmpty(typeInAndroidAccount)) {
				accountManager.setUserData(androidAccount, "type", accountTypeInDb);
			} else if (TextUtils.isEmpty(accountTypeInDb) && TextUtils.isEmpty(typeInAndroidAccount)) {
				String defaultType = Authenticator.Type.DEFAULT.toString();
				values.put("type", defaultType);
				db.update("accounts", values, "_id=?", new String[]{accountName});
				accountManager.setUserData(androidAccount, "type", defaultType);
			}	
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		Cursor c = null;
		try {
			c = db.query("accounts", null, null, null, null, null, null);
			while (c != null && c.moveToNext()) {
				migrateAccountType(db, c);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

}
