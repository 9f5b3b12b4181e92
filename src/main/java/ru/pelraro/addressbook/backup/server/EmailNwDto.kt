/*
 * Email as sent to the server, its type plus the address.
 */
package ru.pelraro.addressbook.backup.server

data class EmailNwDto(
    val type: EmailTypeNwDto,
    val address: String
)
