/*
 * For each push_filter_group row whose state is 0, sets state to true on every push_filter_item
 * row of that group's item_type. The group rows themselves are left unchanged, and no disabled
 * groups means no updates.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From130To131 implements Migration {

    /**
     * state is stored as a SMALLINT, so a group saved as false matches this clause through its
     * value 0.
     */
    private static final String FALSE_STATE_CLAUSE = "state == 0";

    public void enableItemsOfType(SQLiteDatabase db, String type) {
        ContentValues cv = new ContentValues();
        cv.put("state", true);
        db.update("push_filter_item", cv,
                "`item_type` = ?",
                new String[]{type});
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        Cursor groupsToFix = db.query("push_filter_group",
                new String[] {"item_type"},
                FALSE_STATE_CLAUSE,
                null, null, null, null);

        while (groupsToFix.moveToNext()) {
            String typeToFixGroup = groupsToFix.getString(0);
            enableItemsOfType(db, typeToFixGroup);
        }
        groupsToFix.close();
    }
}
