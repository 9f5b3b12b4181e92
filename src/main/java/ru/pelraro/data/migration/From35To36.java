/*
 * Adds a show_thumbnail column to mais_attachments, empties mail_message_content and
 * mais_attachments, and then registers every row of the accounts table with the Android
 * AccountManager. migrateAccounts walks the rows ordered by _id and hands each row's name,
 * password, order number and session to addAccount. addAccount creates the account through
 * AddAccountToAccountManager, sets its auth token and enables contacts sync. The finally block
 * only logs, so an SQL or account error propagates to the caller.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.AddAccountToAccountManager;
import ru.pelraro.util.log.Log;

public class From35To36 extends MigrationWithContext implements Migration{

    private final static Log log = Log.getLog(From35To36.class.getSimpleName());

    public From35To36(Context context) {
        super(context);
    }

    /*
    * Copies the accounts stored in the database to the AccountManager
    * */
    private void migrateAccounts(SQLiteDatabase db, Context context) {
        // The cursor is closed in finally even when addAccount throws partway through the rows. An
        // empty accounts table makes moveToFirst return false, and nothing is added.
        Cursor cursor = null;
        try {
            cursor =  db.query("accounts",null, null, null, null, null, "_id");
            if (cursor.moveToFirst()) {
                do {
                    // The _id column supplies the name given to the new Account.
                    String accountName = cursor.getString(cursor.getColumnIndex("_id"));
                    String password  = cursor.getString(cursor.getColumnIndex("password"));
                    int orderNumber = cursor.getInt(cursor.getColumnIndex("order_number"));;
                    String activeSession = cursor.getString(cursor.getColumnIndex("active_session"));
                    addAccount(context, accountName, password, orderNumber, activeSession);

                } while (cursor.moveToNext());
            }
        } finally {
            if(cursor != null ) {
                cursor.close();
            }
        }
    }

    /**
     * Creates an account of type "com.my.mail" with the row's password and stores the order as
     * string user data. It then sets the "ru.pelraro" auth token to the session, turns on automatic
     * contacts sync and requests one manual contacts sync. getContext() must be the
     * MailApplication instance, or the cast throws.
     */
    void addAccount (Context context ,final String name, final String password, int order, String session) {
        log.i("addAccountToAccountManager" + name);

        // The wrapper is built from the application context, whichever context was passed in.
        final AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        final Account account = new Account(name, "com.my.mail");
        final AddAccountToAccountManager addAccountCommand = new AddAccountToAccountManager(am, account, password);
        addAccountCommand.addUserData("order_number", String.valueOf(order));
        // The auth token and sync flags are set only after the command has added the account.
        addAccountCommand.addAccount();
        am.setAuthToken(account, "ru.pelraro", session);
        ContentResolver.setSyncAutomatically(account, "com.android.contacts", true);
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ((MailApplication) getContext()).getDataManager().requestSync(account, "com.android.contacts", extras);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE 'mais_attachments' ADD COLUMN show_thumbnail BOOLEAN;");
            db.execSQL("DELETE FROM 'mail_message_content';");
            db.execSQL("DELETE FROM 'mais_attachments';");
            migrateAccounts(db, getContext());
        } finally {
            log.i("finish migration from 35 to 36");
        }
    }
}
