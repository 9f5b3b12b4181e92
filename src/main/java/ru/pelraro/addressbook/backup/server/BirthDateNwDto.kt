/*
 * Birth date for the backup server as separate day, month and year numbers.
 */
package ru.pelraro.addressbook.backup.server

data class BirthDateNwDto(
    val day: Int,
    val month: Int,
    val year: Int
)
