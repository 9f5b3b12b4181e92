/*
 * Converts contacts between three shapes: the stored entity (optionally with its phone and social
 * rows), the domain Contact, and a contact read from the system address book. Entity-to-domain
 * conversion builds the Contact first and then attaches children mapped by PhoneMapper and
 * SocialMapper, so every child points back at that same instance. Domain-to-entity conversion
 * copies only the contact's own columns; phones and socials are written through their own mappers.
 * System contacts go through Contact.Builder, then get their phones and, if present, their id.
 */
package ru.pelraro.data.mapper

import ru.pelraro.data.entity.ContactEntity
import ru.pelraro.data.entity.ContactWithIncludesEntity
import ru.pelraro.domain.Contact
import ru.pelraro.system.addressbook.domain.model.SystemContact

object ContactMapper {
    /**
     * Passes the entity's fields positionally, so their order has to match the parameter order of
     * the Contact constructor; reordering either side silently swaps same-typed values such as
     * name and lastName.
     */
    fun entityToContact(contactEntity: ContactEntity): Contact {
        return Contact(
            contactEntity.id, contactEntity.email, contactEntity.emailWords, contactEntity.name, contactEntity.lastName, contactEntity.nameWords
            , contactEntity.nick, contactEntity.priority, contactEntity.avatarUri, contactEntity.account, contactEntity.gender, contactEntity.company, contactEntity.jobTitle,
            contactEntity.boss, contactEntity.address, contactEntity.comment,
            contactEntity.birthday, contactEntity.labels, contactEntity.serverId,
        )
    }

    /**
     * Phones and socials come back as separate lists on the entity and are mapped after the base
     * Contact exists, because each child needs a reference to it.
     */
    fun withIncludesToContact(contactWithIncludesEntity: ContactWithIncludesEntity): Contact {
        return with(contactWithIncludesEntity) {
            // The contact@ label lets the lambdas below pass the new Contact itself, while
            // this@with still reaches the entity's phone and social lists.
            entityToContact(contact).apply contact@{
                phones = this@with.phones.map { PhoneMapper.entityToPhone(it, this@contact) }
                socials = this@with.socials.map { SocialMapper.entityToSocial(it, this@contact) }
            }
        }
    }

    /**
     * Only the contact's own columns are produced; to save phones and socials, pass them through
     * PhoneMapper.phoneToEntity and SocialMapper.socialToEntity.
     */
    fun contactToEntity(contact: Contact): ContactEntity {
        return with(contact) {
            ContactEntity(
                id = id.toLong(),
                email = email,
                emailWords = emailWords,
                name = name,
                lastName = lastName,
                nameWords = nameWords,
                nick = nick,
                priority = priority,
                avatarUri = avatarUri,
                account = account,
                gender = gender,
                company = company,
                jobTitle = jobTitle,
                boss = boss,
                address = address,
                comment = comment,
                birthday = birthdayString,
                labels = labelsString,
                serverId = serverId
            )
        }
    }

    /**
     * Maps each system contact one by one and keeps the input's iteration order; an empty
     * collection gives an empty list.
     */
    fun systemContactsToContacts(systemContacts: Collection<SystemContact>): List<Contact> {
        val contacts: MutableList<Contact> = ArrayList()
        for (contact in systemContacts) {
            contacts.add(systemContactToContact(contact))
        }
        return contacts
    }

    /**
     * The builder starts from the email, so the email is the one value every mapped contact gets
     * up front.
     */
    fun systemContactToContact(systemContact: SystemContact): Contact {
        val contact: Contact = Contact.Builder(systemContact.email)
            .setName(systemContact.name)
            .setLastName(systemContact.lastName)
            .setNick(systemContact.nick)
            .setDisplayName(systemContact.displayName)
            .setConnectData(systemContact.connectData)
            .build()
        // The unchecked cast needs systemContact.phones to be a List at runtime; the built contact
        // is passed in so each new Phone links back to it.
        contact.phones = PhoneMapper.systemPhonesToPhones(systemContact.phones as List<ru.pelraro.system.addressbook.domain.model.Phone>, contact)
        // With a null system id, the contact keeps whatever id the builder gave it.
        if (systemContact.id != null) {
            contact.id = systemContact.id
        }
        return contact
    }
}
