/*
 * Server-side contact record, filled by DomainAndServerContactMapper and serialized by
 * ContactsToJsonParser; null fields end up as missing JSON keys.
 */
package ru.pelraro.addressbook.backup.server

data class ContactNwDto(
    val name: NameNwDto,
    val nickname: String?,
    val company: String?,
    val department: String?,
    val jobTitle: String?,
    val comment: String?,
    val birthDate: BirthDateNwDto?,
    val phones: List<PhoneNwDto>,
    val emails: List<EmailNwDto>?
)
