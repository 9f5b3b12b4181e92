/*
 * Deletes the accounts rows whose _id contains no @ character. It does so only when the account
 * type constant equals the compared literal; otherwise migrate changes nothing.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Log;

public class From109To110 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From109To110");

    protected From109To110(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        if ("com.my.mail".equals(Authenticator.ValidAccountTypes.MAIL_RU.getValue())) {
            // delete returns the number of removed rows, and that number is only logged.
            int result = sqLiteDatabase.delete("accounts", "`_id` not LIKE '%@%'", null);
            log.d("Invalid accounts deleted: " + result);
        }
    }

}
