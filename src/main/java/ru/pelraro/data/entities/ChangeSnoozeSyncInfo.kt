/*
 * Maps a change_snooze_sync_info table row through ORMLite, holding a login, a message id, the
 * date and previous date as longs, and a removal flag. It can be handed around as Serializable and
 * cloned through Copyable. The numeric key lives outside the constructor, so the data-class
 * equals, hashCode and toString ignore it.
 */
package ru.pelraro.data.entities

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable

@DatabaseTable(tableName = ChangeSnoozeSyncInfo.TABLE_NAME)
data class ChangeSnoozeSyncInfo(
    @field:DatabaseField(columnName = COL_NAME_LOGIN)
    var login: String = "",
    @field:DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    var messageId: String = "",
    @field:DatabaseField(columnName = COL_NAME_DATE)
    var date: Long = 0L,
    @field:DatabaseField(columnName = COL_NAME_PREV_DATE)
    var prevDate: Long = 0L,
    @field:DatabaseField(columnName = COL_NAME_NEED_REMOVE)
    var needRemove: Boolean = false,
) : BaseColumns, Identifier<Int>, Serializable, Copyable<ChangeSnoozeSyncInfo> {
    companion object {
        const val TABLE_NAME = "change_snooze_sync_info"
        const val COL_NAME_LOGIN = "login"
        const val COL_NAME_MESSAGE_ID = "message_id"
        const val COL_NAME_DATE = "date"
        const val COL_NAME_PREV_DATE = "prev_date"
        const val COL_NAME_NEED_REMOVE = "need_remove"
    }

    /**
     * ORMLite assigns this key on insert. It is exposed only through getId and setId from
     * Identifier, and never through the data-class members.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private var id: Int = 0

    override fun getId(): Int {
        return id
    }

    override fun setId(id: Int) {
        this.id = id
    }

    /**
     * Returns a new instance built from the five constructor fields only, so the clone's id stays
     * 0 whatever the source row's id was.
     */
    override fun copy(): ChangeSnoozeSyncInfo {
        return ChangeSnoozeSyncInfo(
            login,
            messageId,
            date,
            prevDate,
            needRemove,
        )
    }
}
