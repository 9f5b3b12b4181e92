/*
 * Migrates schema 1 to 2 by rebuilding folders_grants with folder_id renamed to id, then adding
 * user_grants linked to it. Steps run in order: create the temp table, copy rows, drop the old
 * table, rename the temp one, and only then index it, so the index sits on the final name. Each
 * old row needs non-null owner_email and grants and a distinct folder_id, or the copy fails.
 */
package ru.pelraro.glasha.data.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration_1_2 : Migration(1, 2) {
    /**
     * user_grants.id is both its key and a foreign key to folders_grants.id, so deleting a
     * folder-grants row cascades to the user-grants row with the same id; index names follow
     * Room's index_table_columns pattern.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        //create new table
        database.execSQL(
            "CREATE TABLE folders_grants_temp(" +
                    "id INTEGER PRIMARY KEY NOT NULL, " +
                    "account TEXT, " +
                    "owner_email TEXT NOT NULL, " +
                    "grants TEXT NOT NULL)"
        )
        //copy data from the table to the new_table
        database.execSQL(
            "INSERT INTO folders_grants_temp(id, " +
                    "account, owner_email, grants) " +
                    "SELECT folders_grants.folder_id AS id, " +
                    "folders_grants.account, folders_grants.owner_email, folders_grants.grants " +
                    "FROM folders_grants"
        )
        //remove the old table
        database.execSQL("DROP TABLE folders_grants")
        //change the table name to the correct one
        database.execSQL("ALTER TABLE folders_grants_temp RENAME TO folders_grants")
        //create indexes
        database.execSQL(
            "CREATE UNIQUE INDEX index_folders_grants" +
                    "_account" +
                    "_owner_email" +
                    "_id ON " +
                    "folders_grants (account, " +
                    "owner_email, " +
                    "id)"
        )

        //create new table
        database.execSQL(
            "CREATE TABLE user_grants(" +
                    "id INTEGER PRIMARY KEY NOT NULL, " +
                    "owner_email TEXT NOT NULL, " +
                    "system_folders TEXT NOT NULL, " +
                    "permissions TEXT NOT NULL, " +
                    "FOREIGN KEY(id) REFERENCES " +
                    "folders_grants(id) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        //create index
        database.execSQL(
            "CREATE UNIQUE INDEX index_user_grants" +
                    "_id" +
                    "_owner_email ON " +
                    "user_grants(id, " +
                    "owner_email)"
        )
    }
}
