/*
 * ORMLite row holding one smart-reply text for an account and message id, flagged when it is a
 * default reply. The id is declared in the body, so rows with equal columns but different ids
 * compare equal.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = SmartReply.TABLE_NAME)
data class SmartReply(
    @DatabaseField(columnName = COL_NAME_ACCOUNT) var account: String = "",
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID) var messageId: String = "",
    @DatabaseField(columnName = COL_NAME_SMART_REPLY_CONTENT) var smartReplyContent: String = "",
    @DatabaseField(columnName = COL_IS_DEFAULT) var isDefault: Boolean = false) : RawId<Int>, Serializable {

    companion object {
        const val TABLE_NAME: String = "smart_reply"
        const val COL_NAME_ACCOUNT: String = "account"
        const val COL_NAME_MESSAGE_ID: String = "message_id"
        const val COL_NAME_SMART_REPLY_CONTENT: String = "smart_reply_content"
        const val COL_IS_DEFAULT: String = "is_default"
    }

    /**
     * Assigned by ORMLite on insert and exposed through RawId.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    var id: Int = 0

    override fun getGeneratedId(): Int {
        return id
    }

    override fun setGeneratedId(generatedId: Int) {
        this.id = generatedId
    }
}
