/*
 * Describes one mail collector row for an account, stored through ORMLite and built from a server
 * JSON object by parse. Most settings come from top-level JSON keys. Five of the booleans are read
 * from a nested flags object instead. The account value never comes from the JSON: parse takes it
 * from the caller's login. Each row carries two keys, the server's id and a locally generated _id.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import org.json.JSONObject

/**
 * Every property is a val with a default, so ORMLite can build an empty instance and then fill the
 * columns. The account column is declared non-null.
 */
@DatabaseTable(tableName = Collector.TABLE)
class Collector(
    @DatabaseField(columnName = ID) val id: Long = 0L,
    @DatabaseField(columnName = ACCOUNT, canBeNull = false)
    val account: String = "",
    @DatabaseField(columnName = TYPE)
    val type: String = "",
    @DatabaseField(columnName = EMAIL)
    val email: String = "",
    @DatabaseField(columnName = USER_NAME) val userName: String = "",
    @DatabaseField(columnName = SERVER) val server: String = "",
    @DatabaseField(columnName = PORT)
    val port: Long = 0L,
    @DatabaseField(columnName = SSL)
    val ssl: Boolean = false,
    @DatabaseField(columnName = FOLDER)
    val folder: Long = 0L,
    @DatabaseField(columnName = IMPORT) val isImport: Boolean = false,
    @DatabaseField(columnName = ADDRESS_BOOK) val addressBook: Boolean = false,
    @DatabaseField(columnName = APPLY_FILTERS) val applyFilter: Boolean = false,
    @DatabaseField(columnName = MARK) val mark: Boolean = false,
    @DatabaseField(columnName = KEEP_ORIGINAL) val keepOriginal: Boolean = false,
    @DatabaseField(columnName = NEED_ACTIVATION_BY_USER)
    val needActivationByUser: Boolean = false,
    @DatabaseField(columnName = USED_OAUTH)
    val usedOauth: Boolean = false,
    @DatabaseField(columnName = USED_INTERNAL_OAUTH)
    val usedInternalOauth: Boolean = false,
    @DatabaseField(columnName = USED_CUSTOM_SETTINGS)
    val usedCustomSettings: Boolean = false,
    @DatabaseField(columnName = DISABLED)
    val disabled: Boolean = false,
    @DatabaseField(columnName = LAST_UPDATE)
    val lastUpdate: Long = 0L,
    @DatabaseField(columnName = STATE)
    val state: String = ""
) : Serializable {

    // Most of these names serve as both column names and JSON keys in parse. FLAGS and STATE_WORK
    // are not mapped to any column in this class.
    companion object {
        const val TABLE = "collector"
        const val ID = "id"
        const val ACCOUNT = "account"
        const val EMAIL = "email"
        const val FOLDER = "folder"
        const val ADDRESS_BOOK = "addressbook"
        const val IMPORT = "import"
        const val KEEP_ORIGINAL = "keep_original"
        const val APPLY_FILTERS = "apply_filters"
        const val SERVER = "server"
        const val PORT = "port"
        const val SSL = "ssl"
        /**
         * This names only a nested JSON object read by parse. It is never a database column.
         */
        const val FLAGS = "flags"
        const val DISABLED = "disabled"
        const val NEED_ACTIVATION_BY_USER = "need_activation_by_user"
        const val TYPE = "type"
        const val USED_OAUTH = "used_oauth"
        const val USED_INTERNAL_OAUTH = "used_internal_oauth"
        const val USED_CUSTOM_SETTINGS = "used_custom_settings"
        const val LAST_UPDATE = "last_update"
        const val STATE = "state"
        const val STATE_WORK = "work"
        const val MARK = "mark"
        const val USER_NAME = "user_name"

        /**
         * Turns one collector JSON object into an entity owned by the given login. Missing keys
         * fall back to the org.json opt defaults of 0, "" and false. For example,
         * {"id":7,"port":993} gives id 7, port 993, empty strings and all booleans false.
         */
        fun parse(json: JSONObject, login: String): Collector {
            // If flags is absent or not an object, an empty object stands in. All five flag
            // booleans then become false instead of the call failing.
            val flagObject = json.optJSONObject(FLAGS) ?: JSONObject()
            // The _id field is not set here and stays 0 until ORMLite assigns it.
            return Collector(
                id = json.optLong(ID),
                account = login,
                type = json.optString(TYPE),
                email = json.optString(EMAIL),
                userName = json.optString(USER_NAME),
                server = json.optString(SERVER),
                port = json.optLong(PORT),
                ssl = json.optBoolean(SSL),
                folder = json.optLong(FOLDER),
                isImport = json.optBoolean(IMPORT),
                addressBook = json.optBoolean(ADDRESS_BOOK),
                applyFilter = json.optBoolean(APPLY_FILTERS),
                mark = json.optBoolean(MARK),
                keepOriginal = json.optBoolean(KEEP_ORIGINAL),
                needActivationByUser = flagObject.optBoolean(NEED_ACTIVATION_BY_USER),
                usedOauth = flagObject.optBoolean(USED_OAUTH),
                usedInternalOauth = flagObject.optBoolean(USED_INTERNAL_OAUTH),
                usedCustomSettings = flagObject.optBoolean(USED_CUSTOM_SETTINGS),
                disabled = flagObject.optBoolean(DISABLED),
                lastUpdate = json.optLong(LAST_UPDATE),
                state = json.optString(STATE)
            )
        }
    }

    // This local primary key is separate from id, which holds the value parsed from the server
    // JSON.
    @DatabaseField(columnName = "_id", generatedId = true)
    var generatedId: Long = 0L
}
