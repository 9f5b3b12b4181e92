/*
 * Stores one pending archive move of a mail or thread for a login as an ORMLite row, with source
 * and destination folder ids and the local move time. The row id sits outside the constructor in
 * the private mId field and is reached only through the Identifier getters and setters.
 */
package ru.pelraro.data.entities.sync.folders

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.entities.Identifier

@DatabaseTable(tableName = ArchiveSyncInfo.TABLE_NAME)
data class ArchiveSyncInfo(
    @field:DatabaseField(columnName = COL_NAME_LOGIN)
    var login: String = "",

    @field:DatabaseField(columnName = COL_NAME_MAIL_ID)
    var mailId: String = "",

    @field:DatabaseField(columnName = COL_NAME_IS_THREAD)
    var isThread: Boolean = false,

    @field:DatabaseField(columnName = COL_NAME_FOLDER_FROM_ID)
    var folderFrom: Long = 0L,

    @field:DatabaseField(columnName = COL_NAME_FOLDER_DESTINATION_ID)
    var folderDestinationId: Long = 0L,

    @field:DatabaseField(columnName = COL_NAME_MOVE_TIME)
    var localMoveTime: Long = 0L

) : BaseColumns, Identifier<Int>, Serializable, Copyable<ArchiveSyncInfo> {

    companion object {
        const val TABLE_NAME = "archive_sync_info"
        const val COL_NAME_LOGIN = "login"
        const val COL_NAME_MAIL_ID = "mail_id"
        const val COL_NAME_IS_THREAD = "is_thread"
        const val COL_NAME_FOLDER_FROM_ID = "folder_from"
        const val COL_NAME_FOLDER_DESTINATION_ID = "folder_destination_id"
        const val COL_NAME_MOVE_TIME = "move_time"
    }

    /**
     * ORMLite fills this on insert because generatedId is true, and since it is a body property it
     * takes no part in the data class equals, hashCode or toString.
     */
    @field:DatabaseField(columnName = "id", generatedId = true)
    private var mId: Int = 0

    override fun getId(): Int {
        return mId
    }

    /**
     * Any non-Number argument throws ClassCastException, and a Long above Int range is truncated
     * by toInt.
     */
    fun setId(id: Comparable<*>) {
        setId((id as Number).toInt())
    }

    override fun setId(id: Int) {
        mId = id
    }

    /**
     * The id is not passed, so the copy starts with id 0 and is seen as a new row until it is
     * saved.
     */
    override fun copy(): ArchiveSyncInfo {
        return ArchiveSyncInfo(
            login = login,
            mailId = mailId,
            isThread = isThread,
            folderFrom = folderFrom,
            folderDestinationId = folderDestinationId,
            localMoveTime = localMoveTime
        )
    }
}
