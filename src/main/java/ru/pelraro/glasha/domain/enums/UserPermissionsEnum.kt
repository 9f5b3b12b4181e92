/*
 * Parses user permission strings; fromValue returns UNKNOWN for any string not listed, matching
 * case-sensitively.
 */
package ru.pelraro.glasha.domain.enums

enum class UserPermissionsEnum(val value: String) {
    UNKNOWN(""),
    WRITE("write"),
    CREATE_TOPLVL_FOLDERS("create_toplvl_flds");

    companion object {
        private val map = values().associateBy(UserPermissionsEnum::value)
        fun fromValue(type: String): UserPermissionsEnum = map[type] ?: UNKNOWN
    }
}
