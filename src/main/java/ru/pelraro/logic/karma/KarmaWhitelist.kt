/*
 * Maps one whitelisted sender for an account to an ORMLite row; with no unique constraint on the
 * pair, the same sender can be stored twice.
 */
package ru.pelraro.logic.karma

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.RawId

@DatabaseTable(tableName = KarmaWhitelist.TABLE_NAME)
data class KarmaWhitelist(

        @DatabaseField(columnName = "sender", canBeNull = false)
        var sender: String = "",

        @DatabaseField(columnName = "account", canBeNull = false)
        var account: String = ""

) : RawId<Int> {

    companion object {
        const val TABLE_NAME = "karma_whitelist"
    }

    /**
     * Database-generated key, read and set through RawId.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private var id: Int = 0

    override fun getGeneratedId(): Int = id

    override fun setGeneratedId(id: Int) {
        this.id = id
    }
}
