/*
 * Refreshes existing AccountManager accounts from the accounts table. For each row, read in _id
 * order, the matching account gets the row's order number as user data and its active session as
 * the auth token. migrateAccounts owns and closes the cursor, and updateAccount does the lookup
 * and the writes. Rows without a matching account change nothing, and no account is created here.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.util.log.Log;

public class From36To37 extends MigrationWithContext implements Migration{

    private final static Log log = Log.getLog(From36To37.class.getSimpleName());

    public From36To37(Context context) {
        super(context);
    }

    /*
    * Updates order number and auth token of the AccountManager accounts from the database
    * */
    private void migrateAccounts(SQLiteDatabase db, Context context) {
        Cursor cursor = null;
        try {
            // Rows are read from the same columns that From35To36 uses when it creates the
            // accounts.
            cursor =  db.query("accounts",null, null, null, null, null, "_id");
            if (cursor.moveToFirst()) {
                do {
                    String accountName = cursor.getString(cursor.getColumnIndex("_id"));
                    String password  = cursor.getString(cursor.getColumnIndex("password"));
                    int orderNumber = cursor.getInt(cursor.getColumnIndex("order_number"));;
                    String activeSession = cursor.getString(cursor.getColumnIndex("active_session"));
                    updateAccount(context, accountName, password, orderNumber, activeSession);

                } while (cursor.moveToNext());
            }
        } finally {
            if(cursor != null ) {
                cursor.close();
            }
        }
    }

    /**
     * Sets order_number as a string and the "ru.pelraro" auth token to the session on every matching
     * account.
     */
    static void updateAccount (Context context ,final String name, final String password, int order, String session) {
        log.i("alter accounts" + name);

        final AccountManager am = AccountManager.get(context.getApplicationContext());
        // Only accounts that pass filterValidAccounts are considered. Names are compared exactly
        // and case-sensitively, and if several valid accounts share a name, each one is updated.
        for (Account account : BypassAccountManagerWrapper.filterValidAccounts(am.getAccountsByType("com.my.mail"))) {
            if (account.name.equals(name)) {
                am.setUserData(account, "order_number", String.valueOf(order));
                am.setAuthToken(account, "ru.pelraro", session);
            }
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            migrateAccounts(db, getContext());
        } finally {
            log.i("finish migration from 35 to 36");
        }
    }
}
