/*
 * Holds a contact record with nested value types for its name, birth date, organization, phones
 * and emails, plus a mutable Builder that fills unset parts with empty strings, zero dates and
 * UNKNOWN types. Callers set Builder fields and then call build; the built Contact shares the same
 * phone and email lists, so later changes to them show in it.
 */
package ru.pelraro.system.addressbook.domain.model

data class Contact(
        val bookId: Long,
        val name: Name,
        val birthDate: BirthDate,
        val organization: Organization,
        val nickname: String,
        val comment: String,
        val phones: ArrayList<Phone>,
        val emails: ArrayList<Email>
) {

    data class Builder(
            var bookId: Long,
            var name: Name = Name(),
            var birthDate: BirthDate = BirthDate(),
            var organization: Organization = Organization(),
            var nickname: String = "",
            var comment: String = "",
            var phones: ArrayList<Phone> = ArrayList(2),
            var emails: ArrayList<Email> = ArrayList(2)
    ) {
        fun build() = Contact(bookId, name, birthDate, organization, nickname, comment, phones, emails)
    }

    data class Email(
            val address: String = "",
            val type: EmailType = EmailType.UNKNOWN
    )

    data class Organization(
            val company: String = "",
            val department: String = "",
            val jobTitle: String = ""
    )

    data class Name(
            val first: String = "",
            val last: String = "",
            val middle: String = ""
    )

    data class Phone(
            val number: String = "",
            val type: PhoneType = PhoneType.UNKNOWN
    )

    /**
     * The default BirthDate has 0 for day, month and year, and nothing here checks their ranges.
     */
    data class BirthDate(
            val day: Int = 0,
            val month: Int = 0,
            val year: Int = 0
    )

    /**
     * Entries are not in alphabetical order; ordinal values follow this declaration order, so
     * reordering changes them.
     */
    enum class EmailType {
        HOME,
        WORK,
        OTHER,
        UNKNOWN,
        MOBILE
    }

    enum class PhoneType {
        MOBILE,
        HOME,
        WORK,
        FAX_OTHER,
        WORK_MOBILE,
        FAX_WORK,
        FAX_HOME,
        OTHER,
        UNKNOWN
    }
}
