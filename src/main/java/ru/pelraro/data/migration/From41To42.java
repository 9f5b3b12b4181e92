/*
 * Carries a customised subscript preference over to per-account keys and then resets mail_message.
 * The stored subscript is compared with a default built from string resources, and only a
 * differing value is written under AccountSubscriptPreference.getAccountKey for each account in
 * the database. After that, a snippet column is added and every mail_message row is deleted,
 * whatever the outcome of the preference step.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.AccountSubscriptPreference;
import ru.pelraro.util.log.Log;

public class From41To42 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From41To42.class.getSimpleName());

    public From41To42(Context context) {
        super(context);
    }

    private void setSubscriptForAccounts(String subscript, Context context) {
        // Requires the application context to be a MailApplication. Each account gets its own edit
        // and apply.
        final List<MailboxProfile> accounts = ((MailApplication) context.getApplicationContext()).getDataManager().getAccountsFromDB();
        for (MailboxProfile account : accounts) {
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                    .edit()
                    .putString(AccountSubscriptPreference.getAccountKey(account.getLogin()), subscript)
                    .apply();
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        log.v("start");
        String defSubscript = getContext().getString(R.string.default_subscript, getContext().getString(R.string.default_subscript_app_name));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing key yields defSubscript, so in that case nothing is copied.
        String subscript = prefs.getString("subscript", defSubscript);
        if (!subscript.equals(defSubscript)) {
            setSubscriptForAccounts(subscript, getContext());
        }
        db.execSQL("ALTER TABLE 'mail_message' ADD COLUMN snippet VARCHAR;");
        db.execSQL("DELETE FROM 'mail_message';");
        log.v("end");
    }
}
