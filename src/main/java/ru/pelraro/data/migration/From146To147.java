/*
 * Adds a path_to_prefetch column to four attachment tables and fills it for each existing row with
 * a relative cache file path. migrate runs every AttachMigration constant in declaration order.
 * Each constant alters its table, reads all rows through its own queryForAll, derives a hash with
 * its own getHashcode, and calls update once per row. update looks up the owning
 * mail_message_content row, builds the path from that row's account, sender and message _id plus
 * the hash and an extension, and writes the path back by the table's id column.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.MD5;

public class From146To147 extends MigrationWithContext implements Migration {

    /**
     * The context goes only to the superclass, and nothing in this migration reads it.
     */
    public From146To147(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        for (AttachMigration value : AttachMigration.values()) {
            value.alterTable(db);
        }
    }

    /**
     * Holds one constant per attachment table. The constructor arguments are, in order, the id
     * column, the table, the file-name column and the column holding the message-content id.
     */
    enum AttachMigration {
        ATTACH("id", "mails_attachments","name", "mMessageContent_id"){
            @Override
            int getHashcode(Cursor cursor) {
                String downloadLink = cursor.getString(cursor.getColumnIndex("download_link"));

                if (downloadLink != null) {
                    return downloadLink.hashCode();
                }
                // Without a link, the hash is taken from the concatenation of account and _id. For
                // example, account "x" and _id "7" hash "x7", and a null part becomes the text
                // "null".
                String account = cursor.getString(cursor.getColumnIndex("account"));
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                return (account + id).hashCode();

            }

            @Override
            Cursor queryForAll(SQLiteDatabase db) {
                // Selects download_link, account and _id besides the shared columns because
                // getHashcode reads them. A column missing here makes getColumnIndex return -1.
                return db.query(mTableName, new String[]{mIdColumn, mAttachNameColumnName,mMsgContentIdColumnName, "download_link", "account",
                        "_id"}, null, null, null, null, null);
            }
        },
        ATTACH_LINK("_id", "mais_attachlinks","name","messageContent_id"){
            @Override
            int getHashcode(Cursor cursor) {
                String downloadLink = cursor.getString(cursor.getColumnIndex("download_link"));

                // A null link yields 0, so the saved file name becomes "0".
                return downloadLink != null ? downloadLink.hashCode() : 0;
            }

            @Override
            Cursor queryForAll(SQLiteDatabase db) {
                return db.query(mTableName, new String[]{mIdColumn,mAttachNameColumnName,mMsgContentIdColumnName, "download_link"}, null, null, null, null, null);
            }
        },
        ATTACH_CLOUD("_id", "mails_cloud_attachments", "file_name","messageContent") {
            @Override
            int getHashcode(Cursor cursor) {
                String downloadLink = cursor.getString(cursor.getColumnIndex("download_link"));

                return downloadLink != null ? downloadLink.hashCode() : 0;
            }

            @Override
            Cursor queryForAll(SQLiteDatabase db) {
                return db.query(mTableName, new String[]{mIdColumn,mAttachNameColumnName,mMsgContentIdColumnName, "download_link"}, null, null, null, null, null);
            }
        },
        ATTACH_CLOUD_STOCK("_id", "mails_cloud_stock_attachments","file_name","messageContent") {
            @Override
            int getHashcode(Cursor cursor) {
                // Hashes file_id rather than a download link, and a null file_id yields 0.
                String id = cursor.getString(cursor.getColumnIndex("file_id"));

                return id != null ? id.hashCode() : 0;
            }

            @Override
            Cursor queryForAll(SQLiteDatabase db) {
                return db.query(mTableName,new String[]{mIdColumn,mAttachNameColumnName,mMsgContentIdColumnName,"file_id"},null,null,null,null,null);
            }
        };

        /**
         * Gives the number used as a row's saved file name. It is written in decimal, so a
         * negative hash gives a name such as "-42".
         */
        abstract int getHashcode(Cursor cursor);

        /**
         * Must return every column that alterTable and getHashcode read: the id, the name, the
         * message-content id and the constant's own hash inputs.
         */
        abstract Cursor queryForAll(SQLiteDatabase db);

        protected final String mIdColumn;
        protected final String mTableName;
        protected final String mAttachNameColumnName;
        protected final String mMsgContentIdColumnName;

        AttachMigration(String idColumn, String tableName,String attachNameColumnName,String messageContentIdColumnName) {
            mIdColumn = idColumn;
            mTableName = tableName;
            mAttachNameColumnName=attachNameColumnName;
            mMsgContentIdColumnName=messageContentIdColumnName;
        }

        /**
         * Returns the folder joined with savedName followed by FileUtils.getFileExtension of
         * filename. For example, savedName "123" and filename "a.pdf" give the folder plus "123"
         * and that extension. It returns null when the folder is null.
         */
        private static File buildPrefetchFile(String pathToFolder, String filename, String savedName) {
            File result = null;
            if (pathToFolder != null) {
                String extension = FileUtils.getFileExtension(filename);
                result = new File(pathToFolder, String.format("%s%s", savedName, extension));
            }
            return result;
        }

        /**
         * The column is added before the query so update can write to it. The finally block closes
         * the cursor even when update throws partway through the rows.
         */
        public void alterTable(SQLiteDatabase db) {

            db.execSQL("ALTER TABLE `" + mTableName + "` ADD COLUMN `path_to_prefetch` VARCHAR default NULL;");
            Cursor query = null;
            try {
                query = queryForAll(db);
                while (query.moveToNext()) {
                    int hash = getHashcode(query);
                    // The message-content id and the attachment id are read as ints, so update
                    // matches them through their decimal text form.
                    int mailMesContId = query.getInt(query.getColumnIndex(mMsgContentIdColumnName));
                    int attachId = query.getInt(query.getColumnIndex(mIdColumn));
                    String attachName = query.getString(query.getColumnIndex(mAttachNameColumnName));
                    update(db,attachId,attachName,mailMesContId,hash);
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }

        /**
         * Runs one lookup per attachment. It fetches at most one mail_message_content row by its
         * id column and uses that row's account, from and _id to place the file.
         */
        public void update(SQLiteDatabase db, Integer attachId, String attachName, Integer mailMessageContentId, int hash){
            Cursor cursor=null;
            try {
                cursor = db.query("mail_message_content", new String[]{"`from`", "account",
                        "_id"},
                        "id = ?", new String[]{mailMessageContentId.toString()}, null, null, null, "1");

                cursor.moveToFirst();
                // The row count decides, not the result of moveToFirst. Zero rows throw
                // IllegalStateException, which leaves alterTable and so ends migrate.
                if (cursor.getCount() != 1) {
                    throw new IllegalStateException("No msg content for an attachment");
                } else {
                    String account = cursor.getString(cursor.getColumnIndex("account"));
                    String from = cursor.getString(cursor.getColumnIndex("from"));
                    String messageId = cursor.getString(cursor.getColumnIndex("_id"));

                    // Builds a relative folder: accounts, then MD5.calcMD5 of account, then
                    // attachments, then MD5.calcMD5 of the sender, then the message _id.
                    // File.separator joins the parts and also ends the path.
                    String baseCacheDir = "accounts" + File.separator + MD5.calcMD5(account)+ File.separator
                            + "attachments" + File.separator + MD5.calcMD5(from) + File.separator + messageId + File.separator;

                    // The attachment's hash is used as the saved file name
                    File prefetchFile = buildPrefetchFile(baseCacheDir, attachName, String.valueOf(hash));
                    // prefetchFile is not null here, because baseCacheDir is never null.
                    String prefile = prefetchFile.getPath();
                    ContentValues values = new ContentValues();
                    values.put("path_to_prefetch", prefile);
                    // Only the row whose id column equals attachId changes. The column name is
                    // backquoted because it is spliced into the WHERE clause.
                    db.update(mTableName, values, "`" + mIdColumn+ "`" + " = ?", new String[]{String.valueOf(attachId)});
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
