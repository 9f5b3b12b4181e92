/*
 * Stores one notification filter per account and sender name in ORMLite, with a generated integer
 * id.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "local_notification_filter")
data class LocalNotificationFilter(
    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    var account: String = "",

    @DatabaseField(columnName = COL_NAME_SENDER, uniqueCombo = true)
    var senderName: String = ""
) {

    /**
     * Declared in the body, so it is left out of data-class equality.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var generatedId = 0

    companion object {
        const val TABLE_NAME = "local_notification_filter"
        const val COL_NAME_ACCOUNT = "account"
        const val COL_NAME_SENDER = "sender"
    }
}
