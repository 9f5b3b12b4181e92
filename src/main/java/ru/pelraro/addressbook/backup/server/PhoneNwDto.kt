/*
 * Phone number paired with its server-side type category.
 */
package ru.pelraro.addressbook.backup.server

data class PhoneNwDto(
    val type: PhoneTypeNwDto,
    val number: String
)
