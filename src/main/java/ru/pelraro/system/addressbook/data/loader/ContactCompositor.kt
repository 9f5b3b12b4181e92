/*
 * Copies the columns of one Data cursor row of a known kind into a `Contact.Builder`. Email and
 * phone rows are appended to lists. The other kinds overwrite one field, so when a contact has
 * several rows of such a kind, the last row read wins. Missing text columns arrive as empty
 * strings through `getStringColumn`.
 */
package ru.pelraro.system.addressbook.data.loader

import android.provider.ContactsContract

import ru.pelraro.system.addressbook.domain.model.Contact

class ContactCompositor {

    fun addEmail(cursor: android.database.Cursor, contactBuilder: Contact.Builder) {
        val email = cursor.getStringColumn(ContactsContract.CommonDataKinds.Email.ADDRESS)
        // The type is a non-null `Int` here, so `toEmailType` never reaches its `UNKNOWN` branch
        // from this call. Codes it doesn't list become `OTHER`.
        val emailType = cursor.getIntColumn(ContactsContract.CommonDataKinds.Email.TYPE)

        contactBuilder.emails.add(Contact.Email(email, emailType.toEmailType()))
    }

    fun addEvent(cursor: android.database.Cursor, contactBuilder: Contact.Builder) {
        val eventType = cursor.getIntColumn(ContactsContract.CommonDataKinds.Event.TYPE)

        // Only birthday events are kept, and other event types are ignored.
        if (eventType != ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
            return
        }

        val startDate = cursor.getStringColumn(ContactsContract.CommonDataKinds.Event.START_DATE)


        // An empty date is skipped because `parseBirthDate` would index an empty list and throw.
        if (startDate.isEmpty()) {
            return
        }

        // For example, `1990-05-17` becomes day 17, month 5, year 1990, and `--05-17` becomes day
        // 17, month 5, year 0. A part that isn't a number makes `toInt` throw.
        contactBuilder.birthDate = startDate.parseBirthDate()
    }

    fun addName(cursor: android.database.Cursor, contactBuilder: Contact.Builder) {
        val firstName = cursor.getStringColumn(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
        val midName = cursor.getStringColumn(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)
        val lastName = cursor.getStringColumn(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)

        // The constructor takes first, last and middle name, which is a different order from how
        // the columns are read.
        contactBuilder.name = Contact.Name(firstName, lastName, midName)
    }

    fun addNickname(cursor: android.database.Cursor, contactBuilder: Contact.Builder) {
        contactBuilder.nickname = cursor.getStringColumn(ContactsContract.CommonDataKinds.Nickname.NAME)
    }

    fun addNote(cursor: android.database.Cursor, contactBuilder: Contact.Builder) {
        contactBuilder.comment = cursor.getStringColumn(ContactsContract.CommonDataKinds.Note.NOTE)
    }

    fun addOrganization(cursor: android.database.Cursor, contactBuilder: Contact.Builder) {
        val company = cursor.getStringColumn(ContactsContract.CommonDataKinds.Organization.COMPANY)
        val title = cursor.getStringColumn(ContactsContract.CommonDataKinds.Organization.TITLE)
        val department = cursor.getStringColumn(ContactsContract.CommonDataKinds.Organization.DEPARTMENT)

        // The arguments go in as company, department and title, which is not the order the columns
        // are read.
        contactBuilder.organization = Contact.Organization(company, department, title)
    }

    fun addPhone(cursor: android.database.Cursor, contactBuilder: Contact.Builder) {
        val phone = cursor.getStringColumn(ContactsContract.CommonDataKinds.Phone.NUMBER)
        val phoneType = cursor.getIntColumn(ContactsContract.CommonDataKinds.Phone.TYPE)

        contactBuilder.phones.add(Contact.Phone(phone, phoneType.toPhoneType()))
    }
}
