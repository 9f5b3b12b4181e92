/*
 * Converts contacts between the domain Contact model and the flat SystemContactEntity row used for
 * storage. Scalar fields are copied one to one. Phone and email lists are packed into single
 * strings on the way to the entity and parsed back on the way out, so both directions must agree
 * on the delimiters and on the enum names of the types.
 */
package ru.pelraro.addressbook.backup.database

import ru.pelraro.data.entity.SystemContactEntity
import ru.pelraro.system.addressbook.domain.model.Contact
import ru.pelraro.system.addressbook.domain.model.Contact.BirthDate
import ru.pelraro.system.addressbook.domain.model.Contact.Email
import ru.pelraro.system.addressbook.domain.model.Contact.EmailType
import ru.pelraro.system.addressbook.domain.model.Contact.Name
import ru.pelraro.system.addressbook.domain.model.Contact.Organization
import ru.pelraro.system.addressbook.domain.model.Contact.Phone
import ru.pelraro.system.addressbook.domain.model.Contact.PhoneType

// Phones and emails are stored as "value##TYPE" entries joined with ";;".
object DomainAndDatabaseContactMapper {

    /**
     * Phone and email lists are copied into new ArrayList instances built from the parsed lists.
     */
    fun toDomainContact(systemContactEntity: SystemContactEntity) = Contact(
        bookId = systemContactEntity.bookId,
        name = Name(
            first = systemContactEntity.firstName,
            last = systemContactEntity.lastName,
            middle = systemContactEntity.middleName
        ),
        birthDate = BirthDate(
            day = systemContactEntity.birthDay,
            month = systemContactEntity.birthMonth,
            year = systemContactEntity.birthYear
        ),
        organization = Organization(
            company = systemContactEntity.company,
            department = systemContactEntity.department,
            jobTitle = systemContactEntity.jobTitle
        ),
        nickname = systemContactEntity.nickname,
        comment = systemContactEntity.comment,
        phones = ArrayList(parsePhones(systemContactEntity.phones)),
        emails = ArrayList(parseEmails(systemContactEntity.emails))
    )

    fun toEntity(contact: Contact) = SystemContactEntity(
        bookId = contact.bookId,
        firstName = contact.name.first,
        lastName = contact.name.last,
        middleName = contact.name.middle,
        birthDay = contact.birthDate.day,
        birthMonth = contact.birthDate.month,
        birthYear = contact.birthDate.year,
        nickname = contact.nickname,
        company = contact.organization.company,
        department = contact.organization.department,
        jobTitle = contact.organization.jobTitle,
        comment = contact.comment,
        phones = phonesToString(contact.phones),
        emails = emailsToString(contact.emails)
    )

    /**
     * Joins each phone as its number, "##" and the type's enum name; phones 555 of type A and 777
     * of type B give "555##A;;777##B", and an empty list gives an empty string.
     */
    private fun phonesToString(phones: List<Phone>) = phones
        .joinToString(";;") { "${it.number}##${it.type.name}" }

    private fun parsePhones(phonesStr: String): List<Phone> {
        // An empty string is what phonesToString makes from an empty list, so it maps back to no
        // phones instead of being split into one entry with no type field.
        if (phonesStr.isEmpty()) {
            return emptyList()
        }

        return phonesStr
            .split(";;")
            .map { phoneStr ->
                phoneStr.split("##").let { Phone(it[0], PhoneType.valueOf(it[1])) }
            }
    }

    /**
     * Same format as phonesToString, with the address in place of the number.
     */
    private fun emailsToString(phones: List<Email>) = phones
        .joinToString(";;") { "${it.address}##${it.type.name}" }

    /**
     * Mirrors parsePhones, resolving the type name with EmailType.valueOf.
     */
    private fun parseEmails(emailsStr: String): List<Email> {
        if (emailsStr.isEmpty()) {
            return emptyList()
        }

        return emailsStr
            .split(";;").map { phoneStr ->
                phoneStr.split("##").let { Email(it[0], EmailType.valueOf(it[1])) }
            }
    }
}
