/*
 * Keeps one stats row per source, with a seconds counter for each quality level. addToStat adds
 * seconds to one counter. sendSamples reads the contract's sample query as key/value pairs, hands
 * them to the app analytics and then runs the reset statement. Both catch and log every exception,
 * so a failed read or send leaves the counters for the next attempt.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Log;

class NetworkAnalyticsSqliteHelper extends SQLiteOpenHelper {
    private static final Log log = Log.getLog("NetworkAnalyticsSqliteHelper");

    private final Context context;

    public NetworkAnalyticsSqliteHelper(Context context) {
        super(context, "net_stat.db", null, 1);
        this.context = context;
    }

    private void runWriteStatement() {
        getWritableDatabase().execSQL(NetworkAnalyticsContract.RESET_STATEMENT);
    }

    void sendSamples() {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(NetworkAnalyticsContract.SAMPLES_QUERY, null);
            final HashMap<String, String> samples = new HashMap<>();
            // Only the first two columns are read, and a repeated key keeps its last value.
            while (cursor != null && cursor.moveToNext()) {
                samples.put(cursor.getString(0), cursor.getString(1));
            }
            MailAppDependencies.analytics(getContext()).sendConnectionSamplings(samples);
            // The reset runs only after the send returns without throwing; if the reset itself
            // fails, the same totals are sent again next time.
            runWriteStatement();
        } catch (Exception exc) {
            log.e("sampling query error", exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    Context getContext() {
        return context;
    }

    void addToStat(String column, String managerName, long delta) {
        try {
            // Column good, manager http_sample and delta 62 give "UPDATE stats SET good = good +
            // 62 WHERE manager= 'http_sample'". A manager with no row changes nothing.
            getWritableDatabase().execSQL(String.format("UPDATE stats SET %1$s = %1$s + %3$d WHERE manager= '%2$s'", column, managerName, delta));
        } catch (Exception e) {
            log.e("failed to exec sql", e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names match the lowercased quality names used by the service, except UNKNOWN,
        // which is never recorded.
        db.execSQL("CREATE TABLE stats ( " +
                "manager TEXT PRIMARY KEY, " +
                "poor INTEGER DEFAULT 0, " +
                "moderate INTEGER DEFAULT 0, " +
                "good INTEGER DEFAULT 0, " +
                "excellent INTEGER DEFAULT 0 " +
                ");");

        for (String statement : NetworkAnalyticsContract.INIT_STATEMENTS) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
