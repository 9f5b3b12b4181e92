/*
 * ORMLite table mapping for a stored coordinate pair tied to a message id and account.
 */
package ru.pelraro.data.cmd.database.taxi

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.RawId

@DatabaseTable(tableName = "address")
data class Address(
        @DatabaseField(columnName = "longitude") var longitude: String = "",
        @DatabaseField(columnName = "latitude") var latitude: String = "",
        @DatabaseField(columnName = "msg_id", uniqueCombo = true) var msgId: String = "",
        @DatabaseField(columnName = "account", uniqueCombo = true) var account: String = ""
): RawId<Int> {

    /**
     * Declared outside the constructor, so it takes no part in data-class equality or copy().
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    var id: Int = 0

    override fun getGeneratedId(): Int = id
    fun assignId(id: Int) {
        this.id = id
    }
    override fun setGeneratedId(id: Int) {
        assignId(id)
    }
}
