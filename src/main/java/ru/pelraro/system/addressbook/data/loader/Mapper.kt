/*
 * Maps ContactsContract type codes to the `Contact` enums, and parses event date strings into
 * `Contact.BirthDate`.
 */
package ru.pelraro.system.addressbook.data.loader

import android.provider.ContactsContract

import ru.pelraro.system.addressbook.domain.model.Contact

/**
 * A null code gives `UNKNOWN`. Every code not listed, including the provider's other and custom
 * types, gives `OTHER`.
 */
internal fun Int?.toEmailType(): Contact.EmailType {
    return when (this) {
        null -> Contact.EmailType.UNKNOWN
        ContactsContract.CommonDataKinds.Email.TYPE_HOME -> Contact.EmailType.HOME
        ContactsContract.CommonDataKinds.Email.TYPE_WORK -> Contact.EmailType.WORK
        ContactsContract.CommonDataKinds.Email.TYPE_MOBILE -> Contact.EmailType.MOBILE
        else -> Contact.EmailType.OTHER
    }
}

/**
 * Only the listed home, work, mobile and fax codes get their own value. Any other code, such as
 * pager, falls to `OTHER`.
 */
internal fun Int?.toPhoneType(): Contact.PhoneType {
    return when (this) {
        null -> Contact.PhoneType.UNKNOWN
        ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> Contact.PhoneType.HOME
        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> Contact.PhoneType.FAX_HOME
        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> Contact.PhoneType.FAX_WORK
        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX -> Contact.PhoneType.FAX_OTHER
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> Contact.PhoneType.WORK
        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> Contact.PhoneType.MOBILE
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE -> Contact.PhoneType.WORK_MOBILE
        else -> Contact.PhoneType.OTHER
    }
}

internal fun String.parseBirthDate(): Contact.BirthDate {
    // Empty parts are dropped so the leading `--` of the yearless form vanishes, and the list is
    // reversed so the day comes first. For example, `--05-17` becomes `[17, 5]`. A dotted date has
    // no `-`, so it yields one part and `this[1]` throws.
    return with(split("-").filter { it.isNotEmpty() }.reversed().map { it.toInt() }) {
        Contact.BirthDate(day = this[0], month = this[1], year = getOrNull(2) ?: 0)
    }
}
