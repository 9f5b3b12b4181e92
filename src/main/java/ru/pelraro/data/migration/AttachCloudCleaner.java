/*
 * Extends the attachment-links cleanup: it first deletes rows of mails_cloud_attachments whose
 * messageContent is not among the kept message contents and logs the elapsed seconds, then runs
 * the link and basic deletes through super.cleanUp.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class AttachCloudCleaner extends AttachLinksCleaner {

    private static final Log cloudLog = Log.getLog("AttachCloudCleaner");

    private String buildCloudAttachDeleteQuery() {
        return buildDeleteQuery("mails_cloud_attachments", "messageContent");
    }

    @Override
    public void cleanUp(SQLiteDatabase db) {
        String cloudsDeleteSqlQuery = buildCloudAttachDeleteQuery();

        long start = System.currentTimeMillis();
        db.execSQL(cloudsDeleteSqlQuery);
        long finish = System.currentTimeMillis();
        cloudLog.d("clean up times attach clouds " + String.valueOf((finish - start) / 1000d));
        super.cleanUp(db);
    }
}
