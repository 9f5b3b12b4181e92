/*
 * Maps one recorded mail deletion to an ORMLite table row holding the account, message id, sender,
 * deletion time and weight. Every constructor parameter has a default, so Kotlin also generates
 * the no-arg constructor ORMLite uses to build rows.
 */
package ru.pelraro.logic.karma

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.RawId

@DatabaseTable(tableName = DeleteActionEntity.TABLE_NAME)
data class DeleteActionEntity(

    @DatabaseField(columnName = "account", canBeNull = false, uniqueCombo = true)
    var account: String = "",

    @DatabaseField(columnName = "mail", canBeNull = false, uniqueCombo = true)
    var mailId: String = "",

    @DatabaseField(columnName = "sender", canBeNull = false)
    var sender: String = "",

    @DatabaseField(columnName = "delete_date", canBeNull = false)
    var date: Long = 0L,

    @DatabaseField(columnName = "weight", canBeNull = false)
    var weight: Int = 0

) : RawId<Int>, BaseColumns {

    companion object {
        const val TABLE_NAME = "delete_action"
    }

    /**
     * Key filled in by the database on insert and exposed through the RawId accessors. The account
     * and mail columns form a unique combination, so a second row for the same message in one
     * account is rejected.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private var id: Int = 0

    override fun getGeneratedId(): Int = id

    override fun setGeneratedId(id: Int) {
        this.id = id
    }
}
