/*
 * Prunes the mail database down to the newest messages of each account and folder, deleting in
 * order the attachments, then the message contents, then the messages outside that set. Each
 * delete is a single SQL statement built around one selection of the kept messages, and elapsed
 * milliseconds are logged as seconds, so 1500 ms prints 1.5. Subclasses override the attachment
 * table and the join key column, and add deletes of their own through buildDeleteQuery before
 * calling this cleanUp.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class BasicCleaner implements Cleaner {

    private static final Log log = Log.getLog("BasicCleaner");

    private String buildMessageContentDeleteQuery() {
        return buildDeleteQuery("mail_message_content", "id");
    }

    private String buildMessageDeleteQuery() {
        return String.format("DELETE FROM mail_message WHERE id NOT IN ( " + buildSelectQuery("id") + " )", 100);
    }

    private String buildAttachmentDeleteQuery() {
        return buildDeleteQuery(getAttachmentTable(), "mMessageContent_id");
    }

    // Selects the given columns of the 100 newest messages of every account and folder
    private String buildSelectQuery(String selectedList) {
        // For each message m1, the subquery counts the messages in the same folder and account
        // whose _id is not below its own, and keeps m1 when that count is at most 100; in a folder
        // with _id 1 to 150, _id 51 counts 100 and stays, while _id 50 counts 101 and is dropped.
        return String.format("SELECT %2$s FROM " + " mail_message " + " m1 WHERE ( SELECT COUNT(*) FROM"
                + " mail_message " + " m2 WHERE m2.mFolder = m1.mFolder AND m2.account = m1.account"
                + " AND m2._id >= m1._id ) <= %1$d ORDER BY "
                + "account, mFolder, _id", 100, selectedList);

    }

    protected String buildDeleteQuery(String tableName, String parentColumnName) {
        // The derived table t1 exposes only these four columns, so the key column returned by
        // getAttachmentKeyColumn must be one of them; that key joins every delete built here,
        // including the link and cloud ones.
        String selectedList = "account, mFolder, id, _id";
        String selectQuery = buildSelectQuery(selectedList);
        String parentKey = tableName + "." + parentColumnName;
        String childKey = getAttachmentKeyColumn();
        String messageContentTable = "mail_message_content";
        String pattern = "DELETE FROM %1$s WHERE %2$s NOT IN ( SELECT " + messageContentTable + ".id"
                + " FROM " + messageContentTable + ", "
                + " (" + selectQuery + ") AS t1 WHERE " + messageContentTable + "._id = t1._id AND "
                + messageContentTable + "." + childKey + " = t1." + childKey + " );";
        return String.format(pattern, tableName, parentKey, 100, childKey);
    }

    @Override
    public void cleanUp(SQLiteDatabase db) {
        String attachDeleteSqlQuery = buildAttachmentDeleteQuery();
        String messageContentDeleteSqlQuery = buildMessageContentDeleteQuery();
        String messageDeleteSqlQuery = buildMessageDeleteQuery();

        long start = System.currentTimeMillis();
        db.execSQL(attachDeleteSqlQuery);
        long finish = System.currentTimeMillis();

        log.d("clean up times attaches" + String.valueOf((finish - start) / 1000d));

        start = System.currentTimeMillis();
        db.execSQL(messageContentDeleteSqlQuery);
        finish = System.currentTimeMillis();

        log.d("clean up times mail_message_content" + String.valueOf((finish - start) / 1000d));

        start = System.currentTimeMillis();
        db.execSQL(messageDeleteSqlQuery);
        finish = System.currentTimeMillis();

        log.d("clean up times mailmessages" + String.valueOf((finish - start) / 1000d));

    }

    protected String getAttachmentTable() {
        return "mais_attachments";
    }

    protected String getAttachmentKeyColumn() {
        return "id";
    }
}
