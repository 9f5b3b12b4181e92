/*
 * Clears thread data in two passes. First, for each app account whose thread setting is off, it
 * deletes that account's thread representations and threads and sets its messages' thread id to
 * NULL. Then, across all accounts, it removes every thread whose _id is made only of '0'
 * characters, along with its representations, and unlinks the messages that point at such ids.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class From175To176 extends MigrationWithContext implements Migration {

    protected From175To176(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        AccountManagerWrapper accountManager =
                Authenticator.getAccountManagerWrapper(getContext());
        Account[] accounts = accountManager.getAppAccounts();
        for (Account account : accounts) {
            String login = account.name;
            boolean threadsEnabled = ThreadPreferenceActivity.areThreadsEnabled(getContext(), login);
            if (!threadsEnabled) {
                // The subquery is correlated: a representation row is deleted when its mail_thread
                // value equals the id of a thread owned by the bound login.
                String select = "SELECT * FROM `mail_thread` WHERE " +
                        "(mail_thread.id = `mail_thread_representation`.`mail_thread` AND `account` = ?)";
                // Representations are deleted before threads because the EXISTS subquery can only
                // match threads that are still present.
                db.execSQL("DELETE FROM `mail_thread_representation` WHERE EXISTS (" + select + ")", new Object[]{login});
                db.execSQL("DELETE FROM `mail_thread` WHERE `account` = ?", new Object[]{login});
                db.execSQL("UPDATE `mail_message` SET `mail_thread_id` = NULL WHERE `account` = ?", new Object[]{login});
            }
        }

        // length(replace(x, '0', '')) = 0 holds when nothing but zeros remains. For example, "000"
        // becomes "" of length 0 and is matched, while "0a0" becomes "a" of length 1 and is kept.
        // A NULL _id gives NULL, so it is not matched.
        db.execSQL(new StringBuilder()
                .append("DELETE FROM `mail_thread_representation` WHERE EXISTS (")
                .append("SELECT * FROM `mail_thread` WHERE ")
                .append("(mail_thread.id = `mail_thread_representation`.`mail_thread` AND ")
                .append("length(replace(`mail_thread`.`_id`, '0', '')) = 0)")
                .append(")")
                .toString());
        db.execSQL("DELETE FROM `mail_thread` WHERE length(replace(`_id`, '0', '')) = 0");
        // Applies the same all-zeros test to mail_thread_id, so messages still linked to the
        // deleted threads lose their link.
        db.execSQL("UPDATE `mail_message` SET `mail_thread_id` = NULL WHERE length(replace(`mail_thread_id`, '0', '')) = 0");
    }
}
