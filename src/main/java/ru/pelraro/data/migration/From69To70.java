/*
 * Adds a content_type column to advertising content and a placement_id column to advertising
 * banners, logging each statement before it runs.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.DistributorStore;
import ru.pelraro.util.log.Log;

public class From69To70 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog("From69To70");

    protected From69To70(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.d("start migration");

        // Existing content rows read THREADS_ADS through the default rather than NULL.
        String alterSQL = "ALTER TABLE advertising_content add column content_type VARCHAR default 'THREADS_ADS' ;";
        log.d("sql : " + alterSQL);
        sqLiteDatabase.execSQL(alterSQL);

        // The placement id from DistributorStore is read at migration time and fixed as the column
        // default, so every existing banner row reads it.
        alterSQL = "ALTER TABLE advertising_banners add column placement_id VARCHAR default '" + DistributorStore.getDistributorFromPrefsDirectly(getContext()).getPlacementId(getContext()) + "';";
        log.d("sql : " + alterSQL);
        sqLiteDatabase.execSQL(alterSQL);

        log.d("columns added");
    }
}
