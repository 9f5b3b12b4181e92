/*
 * Serializes server contacts into an org.json array, one object per contact, using the key names
 * in the companion object. contactsToJson is the entry point: toJson builds each contact and hands
 * the name, phones, emails and birth date to helpers that each return one nested value. Because
 * org.json's put drops a key whose value is null, missing optional fields are absent from the
 * output rather than written as null.
 */
package ru.pelraro.addressbook.backup.server

import org.json.JSONArray
import org.json.JSONObject

class ContactsToJsonParser {

    private fun nameToJson(name: NameNwDto): JSONObject = JSONObject().apply {
        put(NAME_FIRST_KEY, name.first)
        put(NAME_LAST_KEY, name.last)
        put(NAME_MIDDLE_KEY, name.middle)
    }

    /**
     * The phone type goes out as its jsonName string, not the enum name.
     */
    private fun phoneToJson(phone: PhoneNwDto): JSONObject = JSONObject().apply {
        put(PHONE_TYPE_KEY, phone.type.jsonName)
        put(PHONE_NUMBER_KEY, phone.number)
    }

    private fun phonesToJson(phones: List<PhoneNwDto>): JSONArray {
        return JSONArray().apply {
            phones.map(this@ContactsToJsonParser::phoneToJson)
                .forEach(::put)
        }
    }

    /**
     * Only the addresses are written, as plain strings, so each email's type is lost in the JSON.
     */
    private fun emailsToJson(emails: List<EmailNwDto>): JSONArray = JSONArray().apply {
        emails.map { email ->
            email.address
        }.forEach(::put)
    }

    private fun birthDateToJson(birthDate: BirthDateNwDto): JSONObject = JSONObject().apply {
        put(BIRTHDATE_DAY_KEY, birthDate.day)
        put(BIRTHDATE_MONTH_KEY, birthDate.month)
        put(BIRTHDATE_YEAR_KEY, birthDate.year)
    }

    private fun toJson(contact: ContactNwDto): JSONObject {
        return JSONObject().apply {
            put(NAME_KEY, nameToJson(contact.name))
            put(PHONES_KEY, phonesToJson(contact.phones))
            put(NICKNAME_KEY, contact.nickname)
            // A null birth date, which the mapper produces for a zero day or month, leaves the
            // birthday key out entirely.
            put(BIRTHDATE_KEY, contact.birthDate?.let(this@ContactsToJsonParser::birthDateToJson))
            put(COMPANY_KEY, contact.company)
            put(DEPARTMENT_KEY, contact.department)
            put(JOB_TITLE_KEY, contact.jobTitle)
            // Null emails omit the key, while an empty list still writes an empty array.
            put(EMAILS_KEY, contact.emails?.let(this@ContactsToJsonParser::emailsToJson))
            put(COMMENT_KEY, contact.comment)
        }
    }

    fun contactsToJson(contacts: List<ContactNwDto>): JSONArray {
        return JSONArray().apply {
            contacts.map(this@ContactsToJsonParser::toJson)
                .forEach(::put)
        }
    }

    companion object {
        private const val NAME_KEY = "name"
        private const val NAME_FIRST_KEY = "first"
        private const val NAME_LAST_KEY = "last"
        private const val NAME_MIDDLE_KEY = "middle"
        private const val NICKNAME_KEY = "nick"
        private const val COMPANY_KEY = "company"
        private const val DEPARTMENT_KEY = "department"
        private const val JOB_TITLE_KEY = "job_title"
        private const val COMMENT_KEY = "comment"
        private const val BIRTHDATE_KEY = "birthday"
        private const val BIRTHDATE_DAY_KEY = "day"
        private const val BIRTHDATE_MONTH_KEY = "month"
        private const val BIRTHDATE_YEAR_KEY = "year"
        private const val PHONES_KEY = "phones"
        private const val PHONE_TYPE_KEY = "type"
        private const val PHONE_NUMBER_KEY = "phone"
        private const val EMAILS_KEY = "emails"

    }

}
