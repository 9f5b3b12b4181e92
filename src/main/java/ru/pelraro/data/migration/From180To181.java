/*
 * Upgrades the schema so folder mark and move changes made on the device are queued for sync. It
 * adds an undo status to pending actions and creates two change tables. It then rebuilds the
 * folder table without its mark_time and move_time columns, turning each folder with a positive
 * time into change rows and pending actions. The old table stays as folder_tmp until the change
 * rows have been read from it, so migrate must run its steps in the order shown.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From180To181 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        addColumnsForPendingActionsTable(db);
        createTableForLocalFolderMarkChanges(db);
        createTableForLocalFolderMoveChanges(db);
        rebuildFolderTableToNewFormat(db);
    }

    private void addColumnsForPendingActionsTable(SQLiteDatabase db) {
        // Pending actions that already exist get status_undo 0 from the default; the inserts below
        // also set it explicitly.
        db.execSQL("ALTER TABLE `pending_sync_actions` ADD COLUMN `status_undo` SMALLINT DEFAULT 0;");
    }

    private void createTableForLocalFolderMarkChanges(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `change_folder_mark_sync_info` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`login` VARCHAR , " +
                "`folder_id` INTEGER , " +
                "`mark_operation` VARCHAR , " +
                "`mark_time` INTEGER );");
    }

    private void createTableForLocalFolderMoveChanges(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `change_folder_move_sync_info` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`login` VARCHAR , " +
                "`folder_id` INTEGER , " +
                "`folder_destination_id` INTEGER , " +
                "`move_time` INTEGER );");
    }

    private void rebuildFolderTableToNewFormat(SQLiteDatabase db) {
        // Renaming keeps the old rows, including mark_time and move_time, readable until the DROP
        // at the end.
        db.execSQL("ALTER TABLE `folder` RENAME TO `folder_tmp`;");

        // The new table keeps every old column except the two times; because of UNIQUE(account,
        // _id), the copy below aborts if two old rows share that pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`index` INTEGER , " +
                "`access_type` INTEGER , " +
                "`account` VARCHAR , " +
                "`full_name` VARCHAR , " +
                "`_id` BIGINT , " +
                "`metathread` SMALLINT , " +
                "`has_sub_folders` SMALLINT , " +
                "`system` SMALLINT , " +
                "`last_message_id` VARCHAR , " +
                "`msg_count` INTEGER , " +
                "`messages_last_modified` BIGINT , " +
                "`name` VARCHAR , " +
                "`order_n` INTEGER , " +
                "`parent_id` BIGINT , " +
                "`server_last_message_id` VARCHAR , " +
                "`server_last_modified` BIGINT , " +
                "`threads_count` INTEGER , " +
                "`threads_last_modified` BIGINT , " +
                "`unread_count` INTEGER , " +
                "`unread_threads_count` INTEGER , " +
                "UNIQUE (`account`,`_id`)); ");

        // The INSERT has no column list, so the SELECT order must match the CREATE above; id
        // values are copied unchanged.
        db.execSQL("INSERT INTO `folder` " +
                "SELECT `id`, `index`, `access_type`," +
                "`account`, `full_name`, `_id`, `metathread`, `has_sub_folders`, `system`, `last_message_id`, " +
                "`msg_count`, `messages_last_modified`, `name`, `order_n`, `parent_id`, `server_last_message_id`, " +
                "`server_last_modified`, `threads_count`, `threads_last_modified`, `unread_count`, `unread_threads_count` " +
                "FROM `folder_tmp`;");

        // The column is added after the copy, so every copied folder starts as synced (1);
        // createSyncInfoFromFolders then clears it for folders with changes.
        db.execSQL("ALTER TABLE `folder` ADD COLUMN `is_synced` SMALLINT DEFAULT 1;");

        createSyncInfoFromFolders(db);
        insertPendingMarkActions(db);
        insertPendingMoveActions(db);

        // The old table is dropped last because createSyncInfoFromFolders reads from it.
        db.execSQL("DROP TABLE `folder_tmp`;");
    }

    /**
     * Reads folder_tmp, inserts change rows and updates the new folder table, matching rows by the
     * server folder id _id and the account login.
     */
    private void createSyncInfoFromFolders(SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery(
                "SELECT `_id`, `mark_time`, `move_time`, `account` " +
                        "FROM `folder_tmp` WHERE `mark_time` != 0 OR `move_time` != 0;", new String[0])) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                long markTime = cursor.getLong(1);
                long moveTime = cursor.getLong(2);
                String login = cursor.getString(3);

                boolean shouldUpdate = false;

                ContentValues values = new ContentValues();
                values.put("is_synced", false);

                // The WHERE also lets negative times through, but only positive times create rows;
                // mark_time -1 with move_time 0 produces nothing, and that folder stays synced.
                if (markTime > 0) {
                    ContentValues valuesForMarkInfo = new ContentValues();
                    valuesForMarkInfo.put("login", login);
                    valuesForMarkInfo.put("mark_time", markTime);
                    // Every migrated mark is recorded as this single operation.
                    valuesForMarkInfo.put("mark_operation", "UNSET_UNREAD");
                    valuesForMarkInfo.put("folder_id", id);
                    db.insert("change_folder_mark_sync_info", null, valuesForMarkInfo);
                    shouldUpdate = true;
                }

                if (moveTime > 0) {
                    ContentValues valuesForMoveInfo = new ContentValues();
                    valuesForMoveInfo.put("login", login);
                    valuesForMoveInfo.put("move_time", moveTime);
                    // Every migrated move gets this fixed destination id.
                    valuesForMoveInfo.put("folder_destination_id", 500002);
                    valuesForMoveInfo.put("folder_id", id);
                    db.insert("change_folder_move_sync_info", null, valuesForMoveInfo);
                    shouldUpdate = true;
                }

                // Example: mark_time 0 with move_time 1500 inserts one move row and sets is_synced
                // to false for that folder and account.
                if (shouldUpdate) {
                    db.update("folder", values, "_id='" + id + "' AND account=?", new String[]{login});
                }
            }
        }
    }

    private void insertPendingMarkActions(SQLiteDatabase db) {
        // Reads every row of the mark table, so it must run after createSyncInfoFromFolders has
        // filled it; each row's generated id becomes the action_id.
        try (Cursor cursor = db.rawQuery("SELECT `id`, `login` FROM `change_folder_mark_sync_info`;", new String[0])) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("action_type", "CHANGE_MAIL_FOLDER_MARK");
                values.put("action_id", cursor.getLong(0));
                values.put("login", cursor.getString(1));
                // Passed as text; SQLite stores it as 0 because of the column's integer affinity.
                values.put("status_undo", "0");
                db.insert("pending_sync_actions", null, values);
            }
        }
    }

    private void insertPendingMoveActions(SQLiteDatabase db) {
        // Same as insertPendingMarkActions, but reads the move table and uses the move action
        // type.
        try (Cursor cursor = db.rawQuery("SELECT `id`, `login` FROM `change_folder_move_sync_info`;", new String[0])) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("action_id", cursor.getLong(0));
                values.put("action_type", "CHANGE_MAIL_FOLDER_MOVE");
                values.put("login", cursor.getString(1));
                values.put("status_undo", "0");
                db.insert("pending_sync_actions", null, values);
            }
        }
    }
}
