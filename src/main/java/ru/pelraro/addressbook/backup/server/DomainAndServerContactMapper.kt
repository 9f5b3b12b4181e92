/*
 * Converts a domain Contact into the ContactNwDto shape sent to the backup server. Text fields go
 * through nullIfEmpty, so empty values become null and are later left out of the JSON. Phone and
 * email types are folded into smaller server enums, so several domain types share one server value
 * and the mapping cannot be reversed.
 */
package ru.pelraro.addressbook.backup.server

import ru.pelraro.system.addressbook.domain.model.Contact
import ru.pelraro.system.addressbook.domain.model.Contact.PhoneType

object DomainAndServerContactMapper {

    /**
     * Both mobile kinds share MOBILE and all three fax kinds share FAX. With no else branch, a new
     * PhoneType value must be handled here before this compiles.
     */
    private fun mapPhoneType(phoneType: PhoneType): PhoneTypeNwDto = when (phoneType) {
        PhoneType.HOME -> PhoneTypeNwDto.HOME
        PhoneType.MOBILE,
        PhoneType.WORK_MOBILE -> PhoneTypeNwDto.MOBILE
        PhoneType.WORK -> PhoneTypeNwDto.WORK
        PhoneType.FAX_OTHER,
        PhoneType.FAX_WORK,
        PhoneType.FAX_HOME -> PhoneTypeNwDto.FAX
        PhoneType.OTHER -> PhoneTypeNwDto.OTHER
        PhoneType.UNKNOWN -> PhoneTypeNwDto.UNKNOWN
    }

    private fun mapEmailType(emailType: Contact.EmailType): EmailTypeNwDto = when (emailType) {
        Contact.EmailType.HOME -> EmailTypeNwDto.HOME
        Contact.EmailType.WORK -> EmailTypeNwDto.WORK
        // Mobile emails are sent as OTHER, indistinguishable from other emails.
        Contact.EmailType.MOBILE -> EmailTypeNwDto.OTHER
        Contact.EmailType.OTHER -> EmailTypeNwDto.OTHER
        Contact.EmailType.UNKNOWN -> EmailTypeNwDto.UNKNOWN
    }

    /**
     * Maps null and "" to null. Other strings, including blank ones such as " ", pass through
     * unchanged.
     */
    private fun nullIfEmpty(string: String?): String? = string?.takeIf(String::isNotEmpty)

    fun toServerContact(contact: Contact): ContactNwDto {
        return ContactNwDto(
            name = contact.name.run { NameNwDto(first = first, last = last, middle = middle) },
            nickname = contact.nickname.let(DomainAndServerContactMapper::nullIfEmpty),
            company = contact.organization.company.let(DomainAndServerContactMapper::nullIfEmpty),
            department = contact.organization.department.let(DomainAndServerContactMapper::nullIfEmpty),
            jobTitle = contact.organization.jobTitle.let(DomainAndServerContactMapper::nullIfEmpty),
            comment = contact.comment.let(DomainAndServerContactMapper::nullIfEmpty),
            birthDate = contact.birthDate.takeIf { birthDate -> (birthDate.day != 0 && birthDate.month != 0) }?.let { birthDate ->
                BirthDateNwDto(day = birthDate.day, month = birthDate.month, year = birthDate.year)
            },
            phones = contact.phones.map { phone ->
                PhoneNwDto(type = mapPhoneType(phone.type), number = phone.number)
            },
            emails = contact.emails.map { email ->
                EmailNwDto(type = mapEmailType(email.type), address = email.address)
            }
        )
    }
}
