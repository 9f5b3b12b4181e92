/*
 * Stores, as an ORMLite row, the changed tag string for one mail, with a generated integer id
 * reached through the Identifier getters and setters. The copy method duplicates only mailId and
 * changedTags, so a copy has id 0.
 */
package ru.pelraro.data.entities.sync.folders

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.entities.Identifier

@DatabaseTable(tableName = ColoredTagsSyncInfo.TABLE_NAME)
data class ColoredTagsSyncInfo(

    @field:DatabaseField(
        columnName = COL_NAME_MAIL_ID,
        columnDefinition = COL_NAME_MAIL_ID_DEFINITION
    )
    var mailId: String = "",

    @field:DatabaseField(columnName = COL_NAME_CHANGED_TAGS)
    var changedTags: String = ""

) : BaseColumns, Identifier<Int>, Serializable, Copyable<ColoredTagsSyncInfo> {

    companion object {
        const val TABLE_NAME = "colored_tags_sync_info"
        const val COL_NAME_MAIL_ID = "mail_id"
        /**
         * SQLite makes mail_id unique and replaces the old row on conflict, so inserting a second
         * record for the same mailId deletes the earlier row, and with it its id.
         */
        private const val COL_NAME_MAIL_ID_DEFINITION = "VARCHAR UNIQUE ON CONFLICT REPLACE"
        const val COL_NAME_CHANGED_TAGS = "tags"
    }

    @field:DatabaseField(columnName = "id", generatedId = true)
    private var id: Int = 0

    override fun getId() = id

    fun setId(id: Comparable<*>) {
        setId((id as Number).toInt())
    }

    override fun setId(id: Int) {
        this.id = id
    }

    override fun copy(): ColoredTagsSyncInfo {
        return ColoredTagsSyncInfo(
            mailId = mailId,
            changedTags = changedTags
        )
    }
}
