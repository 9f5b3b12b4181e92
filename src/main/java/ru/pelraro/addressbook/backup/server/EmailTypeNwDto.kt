package ru.pelraro.addressbook.backup.server

/**
 * Email type of a backed-up contact; ContactsToJsonParser writes only the address.
 */
enum class EmailTypeNwDto {
    HOME,
    WORK,
    OTHER,
    UNKNOWN
}
