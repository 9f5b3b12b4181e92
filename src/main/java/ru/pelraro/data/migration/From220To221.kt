/*
 * Classifies folders by adding share and type columns and filling them in. Owned folders get the
 * TAKE share value, then folder types are set from ownership, the archive flag and fixed ids, and
 * last from the system folders that GrantRepository lists for each grant. Each UPDATE overwrites
 * what an earlier one wrote for the same row, so the order of the calls decides which type wins.
 */
package ru.pelraro.data.migration

import android.content.Context
import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.logic.content.EnumShareType
import ru.pelraro.logic.content.FolderType
import ru.pelraro.utils.Locator

class From220To221(context: Context) : MigrationWithContext(context), Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `folder` ADD COLUMN `share` TEXT NOT NULL DEFAULT `none`;")
        database.execSQL("ALTER TABLE `folder` ADD COLUMN `type` TEXT NOT NULL DEFAULT `user`;")
        database.execSQL("UPDATE `folder` SET `share` = '${EnumShareType.TAKE.type}' WHERE `owner` IS NOT NULL")

        updateSystemFolderTypes(database)
        // Must run after updateSystemFolderTypes, so that granted inbox, spam and trash rows keep
        // these types over the id-based ones.
        updateGrantedSystemFolderTypes(database)
    }

    private fun updateSystemFolderTypes(db: SQLiteDatabase) {
        // Example: a row with an owner, parent_id -1 and _id 0 first becomes HEADER, then becomes
        // INBOX from the later _id update.
        db.execSQL("UPDATE `folder` SET `type` = '${FolderType.HEADER.type}' WHERE `owner` IS NOT NULL AND `parent_id` = -1")
        db.execSQL("UPDATE `folder` SET `type` = '${FolderType.ARCHIVE.type}' WHERE `is_archive` = 1")
        db.execSQL("UPDATE `folder` SET `type` = '${FolderType.INBOX.type}' WHERE `_id` = '0'")
        db.execSQL("UPDATE `folder` SET `type` = '${FolderType.TO_MYSELF.type}' WHERE `_id` = '500015'")
        db.execSQL("UPDATE `folder` SET `type` = '${FolderType.DRAFTS.type}' WHERE `_id` = '500001'")
        db.execSQL("UPDATE `folder` SET `type` = '${FolderType.SPAM.type}' WHERE `_id` = '950'")
        db.execSQL("UPDATE `folder` SET `type` = '${FolderType.TRASH.type}' WHERE `_id` = '500002'")
        db.execSQL("UPDATE `folder` SET `type` = '${FolderType.SENT.type}' WHERE `_id` = '500000'")
    }

    // Only inbox, spam and trash of granted mailboxes keep their system type
    private val FolderType.grantedFolderType: String?
        get() = when (this) {
            FolderType.SPAM,
            FolderType.TRASH,
            FolderType.INBOX -> type
            else -> null
        }

    private fun updateGrantedSystemFolderTypes(database: SQLiteDatabase) {
        Locator
            .locate(context, GrantRepository::class.java)
            .getAll()
            .filter { it.systemFolders.isNotEmpty() }
            .forEach { grants ->
                grants.systemFolders.forEach {
                    // return@forEach skips only this folder and moves on to the next, so types
                    // other than inbox, spam and trash keep the values set earlier.
                    val folderType = FolderType.getFolderEnum(it.name).grantedFolderType ?: return@forEach
                    val folderId = it.folderId
                    database.execSQL("UPDATE `folder` SET `type` = '$folderType' WHERE `_id` = $folderId")
                }
            }
    }
}
