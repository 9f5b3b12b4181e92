/*
 * Maps a Contact to its database entity and back. Phones and emails are stored as text: each entry
 * is the value, ##, then the type name, and entries are joined by ;;. So two phones give
 * "+100##MOBILE;;200##WORK". Empty stored lists read back as empty lists.
 */
package ru.pelraro.addressbook.backup.database

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.data.entity.SystemContactEntity
import ru.pelraro.system.addressbook.domain.model.Contact
import ru.pelraro.system.addressbook.domain.model.Contact.Email
import ru.pelraro.system.addressbook.domain.model.Contact.EmailType
import ru.pelraro.system.addressbook.domain.model.Contact.Phone
import ru.pelraro.system.addressbook.domain.model.Contact.PhoneType

class DomainAndDatabaseContactMapperTest {

    @Test
    fun contactSurvivesEntityRoundTripWithEncodedPhonesAndEmails() {
        val contact = Contact(
            7L, Contact.Name("Ann", "Lee", "M"), Contact.BirthDate(1, 2, 1990),
            Contact.Organization("Co", "Dept", "Dev"), "nick", "note",
            arrayListOf(Phone("+100", PhoneType.MOBILE), Phone("200", PhoneType.WORK)),
            arrayListOf(Email("a@b.c", EmailType.HOME))
        )
        val entity = DomainAndDatabaseContactMapper.toEntity(contact)
        assertEquals("+100##MOBILE;;200##WORK", entity.phones)
        assertEquals("a@b.c##HOME", entity.emails)
        // Equality after the round trip shows that the name, birth date, organization, nickname
        // and note survive too.
        assertEquals(contact, DomainAndDatabaseContactMapper.toDomainContact(entity))
    }

    @Test
    fun emptyStoredListsGiveNoPhonesOrEmails() {
        // An entity with only a book id has no stored phones or emails.
        val contact = DomainAndDatabaseContactMapper.toDomainContact(SystemContactEntity(bookId = 1L))
        assertEquals(emptyList<Phone>(), contact.phones)
        assertEquals(emptyList<Email>(), contact.emails)
    }
}
