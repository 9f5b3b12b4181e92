/*
 * Creates the mails_cloud_attachments table, where each row describes a cloud attachment linked to
 * its message content through messageContent. The statement has no IF NOT EXISTS, so it throws
 * when the table already exists.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From51To52 implements Migration {
    private static final Log log = Log.getLog("From51To52");

    @Override
    public void migrate(SQLiteDatabase db) {
        final StringBuilder createCloudAttachLinkTableCmd = new StringBuilder();
        createCloudAttachLinkTableCmd.append("create table ").append("mails_cloud_attachments").append("(");
        createCloudAttachLinkTableCmd.append("content_type").append(" VARCHAR,");
        createCloudAttachLinkTableCmd.append("download_link").append(" VARCHAR,");
        // _id is an auto-incremented primary key, so each inserted link gets a new, increasing id.
        createCloudAttachLinkTableCmd.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        createCloudAttachLinkTableCmd.append("messageContent").append(" INTEGER,");
        createCloudAttachLinkTableCmd.append("file_name").append(" VARCHAR,");
        createCloudAttachLinkTableCmd.append("size").append(" BIGINT");
        createCloudAttachLinkTableCmd.append(")");

        db.execSQL(createCloudAttachLinkTableCmd.toString());
    }
}
