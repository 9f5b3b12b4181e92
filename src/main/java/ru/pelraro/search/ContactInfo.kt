/*
 * Identifies a contact by id and name, with an optional email.
 */
package ru.pelraro.search

data class ContactInfo(
    val id: String,
    val name: String,
    val email: String?
)
