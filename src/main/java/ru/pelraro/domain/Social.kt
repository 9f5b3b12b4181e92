/*
 * Maps a contact's social account to an OrmLite table, with a foreign reference to its Contact.
 * The companion names the table, URI part, columns and content type that the provider layer uses.
 */
package ru.pelraro.domain

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

import ru.pelraro.data.provider.ContactsProvider

@DatabaseTable(tableName = Social.TABLE_NAME)
data class Social(@DatabaseField(columnName = COL_NAME_ID, generatedId = true) var id: Long,
                  @DatabaseField(columnName = COL_NAME_TYPE) var type: String,
                  @DatabaseField(columnName = COL_NAME_ACCOUNT) var account: String?,
                  @DatabaseField(columnName = COL_NAME_DISPLAY_NAME) var displayName: String?,
                  @DatabaseField(columnName = COL_NAME_CONTACT, foreign = true) var contact: Contact = Contact()) : Serializable {

    /**
     * Uses -1 as the id, leaving the real value to the generated id column once the row is stored.
     */
    constructor(type: String, account: String?, displayName: String?, contact: Contact) : this(-1, type, account, displayName, contact)
    /**
     * OrmLite builds rows through a no-argument constructor. Here the type is empty, the account
     * and display name are null, and the contact is a fresh Contact().
     */
    constructor() : this(-1L, "", null, null)

    companion object {
        const val TABLE_NAME = "socials_table_name"
        const val URI_PART = "contact_socials"
        @JvmField
        val CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + ContactsProvider.authority + "." + TABLE_NAME

        const val COL_NAME_ID = "_id"
        const val COL_NAME_TYPE = "social_type"
        const val COL_NAME_ACCOUNT = "social_account"
        const val COL_NAME_DISPLAY_NAME = "social_display_name"
        const val COL_NAME_CONTACT = "social_contact"

        // Maps each of the five column names to itself.
        @JvmField
        val PROJECTION_MAP = hashMapOf(
                COL_NAME_ID to COL_NAME_ID,
                COL_NAME_TYPE to COL_NAME_TYPE,
                COL_NAME_ACCOUNT to COL_NAME_ACCOUNT,
                COL_NAME_DISPLAY_NAME to COL_NAME_DISPLAY_NAME,
                COL_NAME_CONTACT to COL_NAME_CONTACT)
    }
}
