/*
 * Renames prefetched attachment files on disk for three attachment tables and changes no database
 * rows. Each bridge subclass pairs an AttachMigrationContext (table, name column, message-id
 * column) with its own row hash. migrateAttachments walks every row of that table and passes it to
 * processRow, which computes the hash, reads the attachment name and message-content id, and looks
 * up that message's _id, account and from values. renameDownloadedFile then renames the file in
 * that message's prefetch directory. The only state shared across rows is the outer class's
 * Context, which is used to find the prefetch directory.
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

/**
 * Renames the prefetched files of mail attachments, attach links and cloud attachments.
 */
public class From78To79 extends MigrationWithContext implements Migration {

    private static final Log LOG = Log.getLog(From78To79.class.getSimpleName());

    protected From78To79(Context context) {
        super(context);
    }

    /**
     * Immutable triple of the table to scan, the column holding the attachment's file name, and
     * the column holding the message-content id used for the lookup in mail_message_content.
     */
    static class AttachMigrationContext {

        private final String tableName;
        private final String nameColumn;
        private final String idColumn;

        /**
         * Unset fields stay null, so build() before every setter has been called gives a context
         * whose getters return null.
         */
        static class Builder {

            private String tableName;
            private String nameColumn;
            private String idColumn;

            Builder() {
            }

            AttachMigrationContext build() {
                return new AttachMigrationContext(tableName, nameColumn, idColumn);
            }

            Builder setTableName(String tableName) {
                this.tableName = tableName;
                return this;
            }

            Builder setNameColumn(String nameColumn) {
                this.nameColumn = nameColumn;
                return this;
            }

            Builder setIdColumn(String idColumn) {
                this.idColumn = idColumn;
                return this;
            }
        }

        private AttachMigrationContext(String tableName, String nameColumn, String idColumn) {
            this.tableName = tableName;
            this.nameColumn = nameColumn;
            this.idColumn = idColumn;
        }

        public String getNameColumn() {
            return nameColumn;
        }

        public String getTableName() {
            return tableName;
        }

        public String getIdColumn() {
            return idColumn;
        }
    }

    /**
     * Holds one table's column layout and reads name and id through it; subclasses supply only
     * computeHash, which must mirror how the prefetched file's name prefix was produced for that
     * attachment kind.
     */
    abstract static class AttachMigrationBridgeBase {

        private final AttachMigrationContext context;

        AttachMigrationBridgeBase(AttachMigrationContext context) {
            this.context = context;
        }

        /**
         * Resolves the column by name on each call, so these helpers work with the SELECT * cursor
         * whatever the table's column order.
         */
        protected static long getLong(Cursor cursor, String columnName) {
            return cursor.getLong(cursor.getColumnIndex(columnName));
        }

        protected static String getString(Cursor cursor, String columnName) {
            return cursor.getString(cursor.getColumnIndex(columnName));
        }

        String getTableName() {
            return context.getTableName();
        }

        String readName(Cursor cursor) {
            return getString(cursor, context.getNameColumn());
        }

        long readId(Cursor cursor) {
            return getLong(cursor, context.getIdColumn());
        }

        /**
         * Returns (message _id, (account, from)) as raw Pair values; processRow casts the result
         * to the nested String form it reads.
         */
        Pair queryMessageContent(SQLiteDatabase db, long messageId) {
            String[] projection = new String[]{"_id", "account", "`from`"};// from - is reserved word
            Cursor cursor = null;
            String messageIdInDb = null;
            String account = null;
            String from = null;
            try {
                cursor = db.query("mail_message_content", projection, "id = ?", new String[]{String.valueOf(messageId)}, null, null, null);
                // With no matching row, all three values stay null and are still returned, so the
                // rename step receives null message id, account and folder.
                if (cursor.moveToFirst()) {
                    account = getString(cursor, "account");
                    from = getString(cursor, "from");
                    messageIdInDb = getString(cursor, "_id");
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return new Pair<String, Pair<String, String>>(messageIdInDb, new Pair<String, String>(account, from));
        }

        abstract int computeHash(Cursor cursor);
    }

    private static class MailAttachMigration extends AttachMigrationBridgeBase {

        private MailAttachMigration(AttachMigrationContext context) {
            super(context);
        }

        @Override
        int computeHash(Cursor cursor) {
            return hashMailAttachment(cursor);
        }

        /**
         * Combines seven string columns and one long with the usual 31-multiplier scheme, treating
         * a null string as 0; the column order fixes the result, so reordering the lines changes
         * every hash.
         */
        public int hashMailAttachment(Cursor cursor) {
            String id = getString(cursor, "_id");
            int result = (id != null) ? id.hashCode() : 0;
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
            // Folds the 64-bit length into an int the same way Long.hashCode does; for len = 5 the
            // high half is 0 and the term is 5.
            long len = getLong(cursor, "original_body_len");
            result = 31 * result + (int) (len ^ (len >>> 32));
            return result;
        }

    }

    private static class AttachLinkMigration extends AttachMigrationBridgeBase {

        private AttachLinkMigration(AttachMigrationContext context) {
            super(context);
        }

        /**
         * Hashes name, content type, size and download link in that order; a null string counts as
         * 0.
         */
        private int hashLinkAttachment(Cursor cursor) {
            int result;
            String name = getString(cursor, "name");
            result = (name != null) ? name.hashCode() : 0;
            String contentType = getString(cursor, "content_type");
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
            // getLong returns a primitive that is boxed here, so the null branch below never
            // applies and the term equals Long.hashCode of the stored value.
            Long size = getLong(cursor, "size");
            result = 31 * result + (size != null ? size.hashCode() : 0);
            String downloadLink = getString(cursor, "download_link");
            result = 31 * result + (downloadLink != null ? downloadLink.hashCode() : 0);
            return result;
        }

        @Override
        int computeHash(Cursor cursor) {
            return hashLinkAttachment(cursor);
        }

    }

    private static class CloudAttachMigration extends AttachMigrationBridgeBase {

        private CloudAttachMigration(AttachMigrationContext context) {
            super(context);
        }


        /**
         * Uses the same formula as the link hash, but reads the name from file_name instead of
         * name.
         */
        private int hashCloudAttachment(Cursor cursor) {
            int result;
            String name = getString(cursor, "file_name");
            result = (name != null) ? name.hashCode() : 0;
            String contentType = getString(cursor, "content_type");
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
            Long size = getLong(cursor, "size");
            result = 31 * result + (size != null ? size.hashCode() : 0);
            String downloadLink = getString(cursor, "download_link");
            result = 31 * result + (downloadLink != null ? downloadLink.hashCode() : 0);
            return result;
        }

        @Override
        int computeHash(Cursor cursor) {
            return hashCloudAttachment(cursor);
        }
    }

    /**
     * Touches only a file that already exists; missing directories or files are skipped without
     * error, so running the migration again renames nothing further.
     */
    private void renameDownloadedFile(int attachHash,
                                      String attachName,
                                      String messageId,
                                      String account,
                                      String folder) throws ExternalStorageUnavailableException {

        File prefetchAttachDir = AttachPrefetchMigrationUtils.getPrefetchAttachDir(getContext(), account, folder, messageId);
        if (prefetchAttachDir != null) {
            // The existing name is the decimal hash followed directly by the attachment name; hash
            // 123 and name report.pdf give 123report.pdf.
            File file = new File(prefetchAttachDir, attachHash + attachName);
            if (file.exists()) {
                // The new name keeps the hash prefix but replaces the full attachment name with
                // what FileUtils.getFileExtension returns for it.
                File target = new File(prefetchAttachDir, attachHash + FileUtils.getFileExtension(attachName));
                boolean renameResult = file.renameTo(target);
                // A failed rename is only logged, and the loop moves on to the next row.
                LOG.d("result renaming : " + renameResult);
            }
        }
    }


    /**
     * Column names and the mais_/mails_ table prefixes must match the schema as it stands at
     * version 78, or the queries fail.
     */
    private AttachMigrationContext mailAttachContext() {
        return new AttachMigrationContext.Builder()
                .setTableName("mais_attachments")
                .setNameColumn("name")
                .setIdColumn("mMessageContent_id").build();
    }

    private AttachMigrationContext attachLinkContext() {
        return new AttachMigrationContext.Builder()
                .setTableName("mais_attachlinks")
                .setNameColumn("name")
                .setIdColumn("messageContent_id").build();
    }

    private AttachMigrationContext cloudAttachContext() {
        return new AttachMigrationContext.Builder()
                .setTableName("mails_cloud_attachments")
                .setNameColumn("file_name")
                .setIdColumn("messageContent").build();
    }


    /**
     * Runs one database lookup per attachment row, while the outer cursor is still open on the
     * same database.
     */
    private void processRow(AttachMigrationBridgeBase migration,
                            SQLiteDatabase database,
                            Cursor attachRow) {
        int hash = migration.computeHash(attachRow);
        String attachName = migration.readName(attachRow);
        long messageContentId = migration.readId(attachRow);
        Pair<String, Pair<String, String>> messageContentQuery = migration.queryMessageContent(database, messageContentId);
        try {
            // The from value read from mail_message_content is passed as the folder argument of
            // the prefetch-directory lookup.
            renameDownloadedFile(hash, attachName, messageContentQuery.first, messageContentQuery.second.first, messageContentQuery.second.second);
        } catch (ExternalStorageUnavailableException e) {
            LOG.d("error file update");
        }
    }

    private void migrateAttachments(AttachMigrationBridgeBase migration, SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            // Reads every column because each computeHash fetches its own columns by name.
            String query = "SELECT * FROM " + migration.getTableName() + " ; ";
            cursor = database.rawQuery(query, null);
            // An empty table makes moveToFirst false, so nothing is processed; the finally block
            // still closes the cursor.
            if (cursor.moveToFirst()) {
                do {
                    processRow(migration, database, cursor);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void migrateMailAttachments(SQLiteDatabase database) {
        migrateAttachments(new MailAttachMigration(mailAttachContext()), database);
    }

    private void migrateAttachLinks(SQLiteDatabase database) {
        migrateAttachments(new AttachLinkMigration(attachLinkContext()), database);
    }

    private void migrateCloudAttachments(SQLiteDatabase database) {
        migrateAttachments(new CloudAttachMigration(cloudAttachContext()), database);
    }

    /**
     * The three passes read separate tables and rename files independently, so their order does
     * not affect the result.
     */
    @Override
    public void migrate(SQLiteDatabase database) {
        migrateMailAttachments(database);
        migrateAttachLinks(database);
        migrateCloudAttachments(database);

    }
}
