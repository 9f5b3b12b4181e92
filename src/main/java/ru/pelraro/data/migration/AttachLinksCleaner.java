/*
 * Adds a delete of mais_attachlinks rows whose messageContent_id is not among the kept message
 * contents, timed and logged, before running the basic attachment, content and message deletes of
 * BasicCleaner.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class AttachLinksCleaner extends BasicCleaner {

    private static final Log linksLog = Log.getLog("AttachLinksCleaner");

    private String buildAttachLinksDeleteQuery() {
        return buildDeleteQuery("mais_attachlinks", "messageContent_id");
    }

    @Override
    public void cleanUp(SQLiteDatabase db) {
        String linksDeleteSqlQuery = buildAttachLinksDeleteQuery();
        long start = System.currentTimeMillis();
        db.execSQL(linksDeleteSqlQuery);
        long finish = System.currentTimeMillis();
        linksLog.d("clean up times attach links " + String.valueOf((finish - start) / 1000d));
        super.cleanUp(db);
    }
}
