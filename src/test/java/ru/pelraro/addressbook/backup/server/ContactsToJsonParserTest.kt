/*
 * Turns network contact DTOs into the backup JSON array with ContactsToJsonParser and checks key
 * names, value forms and order. A helper builds one contact with a fixed name, birth date and
 * phone, varying only the nickname and emails. Each test can therefore switch the optional parts
 * on or off.
 */
package ru.pelraro.addressbook.backup.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ContactsToJsonParserTest {

    /**
     * Company, department, job title and comment are always null here, which the missing-fields
     * test relies on for company.
     */
    private fun contact(nickname: String?, emails: List<EmailNwDto>?) = ContactNwDto(
        name = NameNwDto("Ivan", "Petrov", ""),
        nickname = nickname,
        company = null,
        department = null,
        jobTitle = null,
        comment = null,
        birthDate = BirthDateNwDto(1, 2, 1990),
        phones = listOf(PhoneNwDto(PhoneTypeNwDto.MOBILE, "+70000000001")),
        emails = emails
    )

    @Test
    fun `contact is written with the backup keys, phone type by its json name`() {
        val json = ContactsToJsonParser().contactsToJson(
            listOf(contact("vanya", listOf(EmailNwDto(EmailTypeNwDto.WORK, "ivan@example.com"))))
        ).getJSONObject(0)

        assertEquals("Ivan", json.getJSONObject("name").getString("first"))
        assertEquals("vanya", json.getString("nick"))
        assertEquals(1990, json.getJSONObject("birthday").getInt("year"))
        // The enum value MOBILE is written as lowercase mobile.
        assertEquals("mobile", json.getJSONArray("phones").getJSONObject(0).getString("type"))
        assertEquals("+70000000001", json.getJSONArray("phones").getJSONObject(0).getString("phone"))
        // Emails are plain addresses; their type is not sent.
        assertEquals("ivan@example.com", json.getJSONArray("emails").getString(0))
    }

    @Test
    fun `missing optional fields leave their keys out`() {
        val json = ContactsToJsonParser().contactsToJson(listOf(contact(null, null))).getJSONObject(0)

        // Null fields leave their keys out rather than writing JSON null.
        assertFalse(json.has("nick"))
        assertFalse(json.has("emails"))
        assertFalse(json.has("company"))
    }

    @Test
    fun `contacts keep their order`() {
        val array = ContactsToJsonParser().contactsToJson(listOf(contact("a", null), contact("b", null)))

        // One JSON object is written per contact, in input order.
        assertEquals(2, array.length())
        assertEquals("a", array.getJSONObject(0).getString("nick"))
        assertEquals("b", array.getJSONObject(1).getString("nick"))
    }
}
