/*
 * Builds domain Phone objects from system address book phones and from stored phone rows, and
 * turns a domain Phone back into a row. Each domain Phone holds its owning Contact, which is why
 * every mapping into the domain takes one.
 */
package ru.pelraro.data.mapper

import ru.pelraro.data.entity.PhoneEntity
import ru.pelraro.domain.Contact
import ru.pelraro.system.addressbook.domain.model.Phone

object PhoneMapper {

    /**
     * System phones carry only type and number, so the three-argument Phone constructor is used
     * and no stored id is set.
     */
    fun systemPhonesToPhones(
        systemContactPhones: List<Phone>,
        contact: Contact
    ): Collection<ru.pelraro.domain.Phone> {
        val phones: MutableCollection<ru.pelraro.domain.Phone> = ArrayList()
        for (phone in systemContactPhones) {
            phones.add(ru.pelraro.domain.Phone(contact, phone.type, phone.number))
        }
        return phones
    }

    fun entityToPhone(phoneEntity: PhoneEntity, contact: Contact): ru.pelraro.domain.Phone {
        return with(phoneEntity) {
            ru.pelraro.domain.Phone(contact, id, type, phoneNumber)
        }
    }

    /**
     * The row's contactId comes from the phone's contact, so that contact's id must be set before
     * saving.
     */
    fun phoneToEntity(phone: ru.pelraro.domain.Phone): PhoneEntity {
        return with(phone) {
            PhoneEntity(id = id, type = type, phoneNumber = phoneNumber, contactId = contact.id.toLong())
        }
    }
}
