/*
 * Turns unowned, non-top-level folders that hold a listed system type back into plain user folders
 * with system 0.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From223To224 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        val systemTypesForClear = listOf(
            "inbox",
            "sent",
            "trash",
            "child_trash",
            "drafts",
            "archive",
            "outbox"
        )
        // Runs one UPDATE per listed type. For example, an unowned trash folder under parent 5
        // becomes user, while one at parent_id -1 keeps its type.
        systemTypesForClear.forEach { type ->
            database.execSQL("UPDATE `folder` SET `type` = 'user', `system`= 0 WHERE `owner` IS NULL AND `parent_id` <> -1 AND `type` == '$type'")
        }
    }
}
