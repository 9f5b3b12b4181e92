/*
 * Persists the account, message id and sender for a karma unsubscribe entry, with an
 * ORMLite-generated integer key. Because the key is declared in the class body, two entries with
 * the same three strings are equal whatever their ids.
 */
package ru.pelraro.data.entities

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable

@DatabaseTable(tableName = "karma_unsubscribe_info")
data class KarmaUnsubscribeInfo(
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    var login: String = "",

    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    var messageId: String = "",

    @DatabaseField(columnName = COL_NAME_SENDER)
    var sender: String = ""
) : BaseColumns, Identifier<Int>, Serializable, Copyable<KarmaUnsubscribeInfo> {

    @DatabaseField(columnName = "id", generatedId = true)
    private var id = 0

    override fun getId(): Int {
        return id
    }

    override fun setId(id: Int) {
        this.id = id
    }

    /**
     * Only the three constructor fields are carried over, so the copy has id 0 and the generated
     * key is not kept.
     */
    override fun copy(): KarmaUnsubscribeInfo {
        return KarmaUnsubscribeInfo(login, messageId, sender)
    }

    companion object {
        const val TABLE_NAME: String = "karma_unsubscribe_info"
        const val COL_NAME_ACCOUNT: String = "account"
        const val COL_NAME_MESSAGE_ID: String = "message_id"
        const val COL_NAME_SENDER: String = "sender"
    }
}
