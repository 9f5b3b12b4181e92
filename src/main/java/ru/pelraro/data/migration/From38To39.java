/*
 * For every valid account of the mail account type, marks the mailbox content authority as
 * syncable and turns on automatic sync for it; the database handle is unused and the finally block
 * only logs.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.util.log.Log;

public class From38To39 extends MigrationWithContext implements Migration{

    private final static Log log = Log.getLog(From38To39.class.getSimpleName());

    public From38To39(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            AccountManager am = AccountManager.get(getContext().getApplicationContext());
            for(Account account : BypassAccountManagerWrapper.filterValidAccounts(am.getAccountsByType("com.my.mail"))) {
                // A syncable value of 1 marks the account as syncable for the authority, which
                // setSyncAutomatically alone does not do.
                ContentResolver.setIsSyncable(account, "com.my.mailbox.content", 1);
                ContentResolver.setSyncAutomatically(account, "com.my.mailbox.content", true);
            }
        } finally {
            log.i("finish migration From38To39");
        }
    }
}
