/*
 * Name parts. Each is non-null, so all three always appear in the JSON.
 */
package ru.pelraro.addressbook.backup.server

data class NameNwDto(
    val first: String,
    val last: String,
    val middle: String
)
