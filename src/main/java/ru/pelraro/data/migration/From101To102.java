/*
 * Moves mail attachments to a new schema and renames their prefetched files to match. migrate adds
 * can_unsubscribe to message content and adds download_link and old_body_len to mails_attachments.
 * It fills sizes and links with SQL updates, then walks every attachment row and renames its
 * cached file from the old hash name to the new one. Last, it rebuilds mails_attachments without
 * the old columns. The bridge classes supply the two hash functions and the lookup of each
 * attachment's message, account and folder through the From78To79 base.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.ExternalStorageUnavailableException;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class From101To102 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From95To96");

    @Override
    public void migrate(final SQLiteDatabase sqLiteDatabase) {
        log.v("migration From101To102 started");
        sqLiteDatabase.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN can_unsubscribe INTEGER DEFAULT 0;");
        sqLiteDatabase.execSQL("ALTER TABLE 'mails_attachments' ADD COLUMN download_link VARCHAR;");
        // Size and link must be filled before the file pass, because the new hash reads
        // original_body_len and download_link. The rebuild must come after it, because the old
        // hash reads size, url_name and host, which the rebuild drops. The pre-update
        // original_body_len is kept in old_body_len for the old hash and is dropped by the rebuild.
        sqLiteDatabase.execSQL("ALTER TABLE 'mails_attachments' ADD COLUMN old_body_len BIGINT;");
        sqLiteDatabase.execSQL("UPDATE 'mails_attachments' SET old_body_len = original_body_len;");
        updateAttachSize(sqLiteDatabase);
        updateDownloadLinks(sqLiteDatabase);
        AttachMigrationBridgeBase bridgeBase = new MailAttachMigration(createAttachContext());
        // Reads each row with SELECT *, so the cursor still holds size, url_name, host and
        // old_body_len for the old hash.
        iterateAttachments(bridgeBase, sqLiteDatabase);
        recreateMailsAttachments(sqLiteDatabase);
        log.v("migration From101To102 finished successfully");
    }

    protected From101To102(Context context) {
        super(context);
    }


    /**
     * Names the table and the name and id columns that the inherited bridge reads from each row.
     */
    private From78To79.AttachMigrationContext createAttachContext() {
        return new From78To79.AttachMigrationContext.Builder()
                .setTableName("mails_attachments")
                .setNameColumn("name")
                .setIdColumn("mMessageContent_id")
                .build();
    }

    private void recreateMailsAttachments(SQLiteDatabase sqLiteDatabase) {
        final String tableName = "mails_attachments";
        log.v("column deleting started");
        // Rebuilds through a temporary table in four steps: create it, copy the kept columns, drop
        // the original, then rename the temporary table.
        String tempTableName = tableName + "_andmail_4004";
        // The new schema leaves out size, url_name, host and old_body_len; the UNIQUE pair makes
        // the copy fail if the old table holds a duplicate account and _id.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `" + tempTableName + "` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`account` VARCHAR , " +
                "`original_body_len` BIGINT , " +
                "`content_type` VARCHAR , " +
                "`name` VARCHAR , " +
                "`download_link` VARCHAR , " +
                "`mMessageContent_id` INTEGER , " +
                "`_id` VARCHAR , " +
                "`show_thumbnail` SMALLINT , " +
                "`cid` VARCHAR , " +
                "`disposition` VARCHAR , " +
                "`times_downloaded` INTEGER , " +
                "`times_requested` INTEGER , " +
                "UNIQUE (`account`,`_id`) ) ");

        String allAttachColumns = getAttachColumns();
        // The same list is used on both sides, so id values copy unchanged and row ids stay stable
        // across the rebuild.
        String insertIntoTempTableQuery = "INSERT INTO " + tempTableName
                + " (" + allAttachColumns + ") SELECT " + allAttachColumns + " FROM " + tableName + ";";
        log.v("coping data from current table " + tableName
                + " to temp table " + tempTableName + " with sql statement: " + insertIntoTempTableQuery);
        sqLiteDatabase.execSQL(insertIntoTempTableQuery);
        log.v("table deleting" + tableName);
        String removeTableQuery = "DROP TABLE " + tableName + ";";
        // The drop must come before the rename, because SQLite will not rename onto a name that is
        // still in use.
        sqLiteDatabase.execSQL(removeTableQuery);
        log.v("rename " + tempTableName + " to " + tableName);
        sqLiteDatabase.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + tableName + ";");
        log.v("column deleted finished");
    }

    private String getAttachColumns() {
        return "`id`, " +
                "`account`, " +
                "`original_body_len`, " +
                "`content_type`, " +
                "`name`, " +
                "`download_link`, " +
                "`mMessageContent_id`, " +
                "`_id`, " +
                "`show_thumbnail`, " +
                "`cid`, " +
                "`disposition`, " +
                "`times_downloaded`, " +
                "`times_requested`";
    }


    /**
     * Requires each named column to be non-NULL and not blank after trim. For host it yields WHERE
     * `host` IS NOT NULL and trim(`host`)!='' with a trailing space once the last and is cut. At
     * least one name is needed; with none, the cut leaves only WH.
     */
    private String buildWhereNotEmpty(String... values) {
        StringBuilder builder = new StringBuilder("WHERE");
        for (String value : values) {
            builder.append(" `").append(value).append("` IS NOT NULL and trim(`").append(value).append("`)!='' and");
        }
        // strip the trailing "and"
        builder.delete(builder.length() - 3, builder.length());
        return builder.toString();
    }

    private void updateDownloadLinks(SQLiteDatabase sqLiteDatabase) {
        log.v("attach link migration started");
        String downloadLinksUpdateSql = "UPDATE `mails_attachments` SET download_link = 'https://' || `host` || " +
                "'/cgi-bin/readmsg/' || `name` || '?' || 'id=' || `_id` || " +
                "'&mode=attachment&notype=1' " + buildWhereNotEmpty("host", "name", "_id");
        sqLiteDatabase.execSQL(downloadLinksUpdateSql);
        log.v("attach link migration finished");
    }

    private void updateAttachSize(SQLiteDatabase sqLiteDatabase) {
        log.v("attach size migration started");
        // Only rows whose original_body_len is 0 are filled, and size is treated as kilobytes: a
        // size of 12 becomes 12288. Rows with a NULL original_body_len fail the = 0 test and stay
        // NULL. A size text with no leading digits casts to 0.
        String sizeFieldUpdateQuery = "UPDATE 'mails_attachments' SET original_body_len = "
                + "(CAST(size AS INTEGER) * 1024) "
                + "WHERE original_body_len = 0";
        sqLiteDatabase.execSQL(sizeFieldUpdateQuery);
        log.v("attach size migration finished");
    }

    private void iterateAttachments(AttachMigrationBridgeBase bridge, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + bridge.getTableName() + " ; ", null);
            // moveToFirst returns false on an empty table, so no row is visited.
            if (cursor.moveToFirst()) {
                do {
                    migrateAttachment(bridge, sqLiteDatabase, cursor);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void migrateAttachment(AttachMigrationBridgeBase bridge, SQLiteDatabase sqLiteDatabase, Cursor cursor) {
        String name = bridge.readName(cursor);
        // The pair holds the message server id, then the account and the folder; together they
        // locate the prefetch directory.
        Pair<String, Pair<String, String>> messageContentInfo = bridge.queryMessageContent(sqLiteDatabase, bridge.readId(cursor));
        String extension = FileUtils.getFileExtension(name);
        try {
            // Both hashes come from the same row: the old one from the pre-migration columns, the
            // new one from the values filled by updateAttachSize and updateDownloadLinks.
            int oldHash = bridge.computeHash(cursor);
            int newHash = bridge.hashOfCursor(cursor);
            renamePrefetchFile(oldHash,
                    newHash,
                    extension,
                    messageContentInfo.first,
                    messageContentInfo.second.first,
                    messageContentInfo.second.second);
        } catch (ExternalStorageUnavailableException e) {
            // A storage failure skips only this attachment, and iteration goes on with the next
            // row.
            log.d("error file update");
        }
    }

    private void renamePrefetchFile(int oldHash, int newHash, String extension,
                                    String messageServerId, String account, String folder) throws ExternalStorageUnavailableException {
        // Nothing is renamed when the directory is null or when no file named by the old hash
        // exists; a failed renameTo is only logged.
        File oldMessageFolderDir = AttachPrefetchMigrationUtils.getPrefetchAttachDir(
                getContext(),
                account,
                folder,
                messageServerId);
        if (oldMessageFolderDir != null) {
            // A file name is the hash in decimal followed directly by the extension, so a negative
            // hash gives a name that starts with a minus sign.
            File oldFile = new File(oldMessageFolderDir, oldHash + extension);
            if (oldFile.exists()) {
                boolean resultMove = oldFile.renameTo(new File(oldMessageFolderDir, newHash + extension));
                log.d("result renaming : " + resultMove);
            }
        }
    }

    /**
     * Binds the old hash to computeHash and the new hash to hashOfCursor.
     */
    private static class MailAttachMigration extends AttachMigrationBridgeBase {

        @Override
        int computeHash(Cursor cursor) {
            return hashWithSize(cursor);
        }

        @Override
        int hashOfCursor(Cursor cursor) {
            return hashWithDownloadLink(cursor);
        }

        private MailAttachMigration(From78To79.AttachMigrationContext attachMigrationContext) {
            super(attachMigrationContext);
        }

        /**
         * Folds _id, account, name, content_type, original_body_len and download_link as result =
         * 31 * result + fieldHash. A NULL string adds 0, so rows without a link still hash.
         */
        public int hashWithDownloadLink(Cursor cursor) {
            int result = 0;
            String fileId = getString(cursor, "_id");
            result = 31 * result + (fileId != null ? fileId.hashCode() : 0);
            String account = getString(cursor, "account");
            result = 31 * result + (account != null ? account.hashCode() : 0);
            String name = getString(cursor, "name");
            result = 31 * result + (name != null ? name.hashCode() : 0);
            String contentType = getString(cursor, "content_type");
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
            final long size = getLong(cursor, "original_body_len");
            // Folds the 64-bit length into an int by xoring its high and low halves; a size of
            // 4096 has no high bits and so contributes 4096.
            result = 31 * result + (int) (size ^ (size >>> 32));
            String downloadLInk = getString(cursor, "download_link");
            result = 31 * result + (downloadLInk != null ? downloadLInk.hashCode() : 0);
            return result;
        }

        /**
         * Applies the same folding to the pre-migration fields, with size read as text and
         * old_body_len holding original_body_len as it was before updateAttachSize.
         */
        public int hashWithSize(Cursor cursor) {
            int result = 0;
            String fileId = getString(cursor, "_id");
            result = 31 * result + (fileId != null ? fileId.hashCode() : 0);
            String account = getString(cursor, "account");
            result = 31 * result + (account != null ? account.hashCode() : 0);
            String name = getString(cursor, "name");
            result = 31 * result + (name != null ? name.hashCode() : 0);
            String size = getString(cursor, "size");
            result = 31 * result + (size != null ? size.hashCode() : 0);
            String urlName = getString(cursor, "url_name");
            result = 31 * result + (urlName != null ? urlName.hashCode() : 0);
            String contentType = getString(cursor, "content_type");
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
            String host = getString(cursor, "host");
            result = 31 * result + (host != null ? host.hashCode() : 0);
            final long oldSize = getLong(cursor, "old_body_len");
            result = 31 * result + (int) (oldSize ^ (oldSize >>> 32));
            return result;
        }

    }

    /**
     * Adds the new-hash hook beside computeHash, which is inherited from the From78To79 bridge.
     */
    private static abstract class AttachMigrationBridgeBase extends From78To79.AttachMigrationBridgeBase {

        AttachMigrationBridgeBase(From78To79.AttachMigrationContext context) {
            super(context);
        }

        abstract int hashOfCursor(Cursor cursor);
    }
}
