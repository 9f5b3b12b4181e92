package ru.pelraro.addressbook.backup.server

/**
 * Phone type as the backup JSON names it.
 */
enum class PhoneTypeNwDto(val jsonName: String) {
    HOME("home"),
    MOBILE("mobile"),
    WORK("work"),
    FAX("fax"),
    OTHER("other"),
    UNKNOWN("unknown")
}
