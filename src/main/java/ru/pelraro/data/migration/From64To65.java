/*
 * Rebuilds the attachments table so each row carries the name of its account, with `_id` unique
 * per account. Rows are copied into a new table and tagged with an account through their message
 * content. Any row that no account claims is then deleted together with its message content. Only
 * after that is the old table dropped and the new one renamed into its place; the finally block
 * only logs, so a failure still propagates.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.util.log.Log;

public class From64To65 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From64To65");

    protected From64To65(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.i("start");
        try {
            // UNIQUE (account,_id) lets the same `_id` appear under different accounts. SQLite
            // treats NULLs as distinct, so copied rows, whose account is still NULL, do not
            // collide.
            String createNewAttachmentsTable =
                    "CREATE TABLE IF NOT EXISTS mais_attachments_new (id INTEGER PRIMARY KEY AUTOINCREMENT"
                            + " , _id VARCHAR"
                            + " , account VARCHAR"
                            + " , name VARCHAR"
                            + " , show_name VARCHAR"
                            + " , size VARCHAR"
                            + " , url_name VARCHAR"
                            + " , content_type VARCHAR"
                            + " , host VARCHAR"
                            + " , show_thumbnail BOOLEAN"
                            + " , mMessageContent_id INTEGER"
                            + " , UNIQUE (account,_id) "
                            + ") ";

            sqLiteDatabase.execSQL(createNewAttachmentsTable);

            copyAttachmentsWithAccounts(sqLiteDatabase);

            removeOrphanedAttachments(sqLiteDatabase);

            sqLiteDatabase.execSQL("DROP TABLE mais_attachments;");
            sqLiteDatabase.execSQL("ALTER TABLE mais_attachments_new RENAME TO mais_attachments;");
        } finally {
            log.i("finish migration");
        }
    }

    private void copyAttachmentsWithAccounts(SQLiteDatabase sqLiteDatabase) {
        // The integer id is not copied, so copied rows get fresh ids from the new table, and
        // account starts as NULL in every row.
        sqLiteDatabase.execSQL("INSERT INTO mais_attachments_new (_id, name, show_name, size, url_name, content_type, host, show_thumbnail, mMessageContent_id) "
                + "SELECT _id, name, show_name, size, url_name, content_type, host, show_thumbnail, mMessageContent_id "
                + "FROM mais_attachments;");
        // Accounts come from AccountManager through the application context and pass through
        // filterValidAccounts. If the loop sees no accounts, no row gets an account, and the next
        // step removes them all.
        for (Account account : BypassAccountManagerWrapper.filterValidAccounts(AccountManager.get(getContext().getApplicationContext()).getAccountsByType("com.my.mail"))) {
            // Tags every attachment whose message content row has this account; both placeholders
            // are bound to account.name. If two such attachments share an `_id`, the UNIQUE
            // constraint makes execSQL throw.
            sqLiteDatabase.execSQL("UPDATE mais_attachments_new SET account =? WHERE id IN " +
                    "(SELECT a.id FROM mais_attachments_new a JOIN mail_message_content m ON a.mMessageContent_id = m.id AND m.account =?);", new String[] {account.name, account.name});
        }
    }

    private void removeOrphanedAttachments(SQLiteDatabase sqLiteDatabase) {
        // Message content rows must be deleted first: the join reaches them through attachments
        // whose account is NULL, and the next statement removes those attachments.
        sqLiteDatabase.execSQL("DELETE FROM mail_message_content WHERE id IN (SELECT m.id FROM mail_message_content m JOIN mais_attachments_new a ON a.mMessageContent_id = m.id AND a.account IS NULL);");
        sqLiteDatabase.execSQL("DELETE FROM mais_attachments_new WHERE account IS NULL;");
    }
}
