/*
 * ORMLite-mapped, serializable record that ties an alias address to the account that owns it.
 * Neither column may be null, and no two rows may share an alias. Equality and hashing cover id,
 * account and alias together, so an unsaved alias with id 0 is not equal to its stored copy. The
 * nested Builder sets all three fields and defaults id to 0.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = Alias.TABLE_NAME)
class Alias : Serializable {

    /**
     * Filled in by ORMLite on insert; it stays 0 until then.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    var id: Long = 0L

    /**
     * Reading this before it is assigned throws, and equals, hashCode and toString all read it, so
     * an Alias made with the no-arg constructor needs both lateinit fields set first.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_ACCOUNT)
    lateinit var account: String

    @DatabaseField(canBeNull = false, unique = true, columnName = COL_NAME_ALIAS)
    lateinit var alias: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Alias

        if (id != other.id) return false
        if (account != other.account) return false
        if (alias != other.alias) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + account.hashCode()
        result = 31 * result + alias.hashCode()
        return result
    }

    override fun toString(): String {
        return "Alias(id=$id, account=$account, alias='$alias')"
    }

    class Builder {

        private var id: Long = 0L
        /**
         * Empty-string defaults mean build() always initializes both lateinit fields, even when a
         * setter was never called.
         */
        private var account: String = ""
        private var alias: String = ""

        fun setId(id: Long): Builder {
            this.id = id
            return this
        }

        fun setAccount(account: String): Builder {
            this.account = account
            return this
        }

        fun setAlias(alias: String): Builder {
            this.alias = alias
            return this
        }

        fun build(): Alias {
            return Alias().also {
                it.id = id
                it.account = account
                it.alias = alias
            }
        }
    }

    companion object {
        /**
         * A fixed serial version keeps already serialized aliases readable as long as this value
         * stays the same.
         */
        private const val serialVersionUID = 4037705629473298193L

        const val TABLE_NAME = "alias"
        const val COL_NAME_ACCOUNT = "account"
        const val COL_NAME_ALIAS = "alias"
    }
}
