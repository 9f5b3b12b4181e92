/*
 * UI model of an address-book contact in which every field is optional and phones defaults to an
 * empty list; equality, hashing and toString cover every field, including the private id, email
 * and birthday.
 */
package ru.pelraro.ui.addressbook.model

import java.util.Date

class SystemContactItem(
        /**
         * Id can be null when create object manually.
         */
        private var id: Long? = null,
        val thumbnailUri: String? = null,
        val name: String? = null,
        val lastName: String? = null,
        private val email: String? = null,
        private val birthday: Date? = null,
        val phones: List<PhoneInfo> = emptyList()
                       ) {
    /**
     * The id takes part in the comparison, so an item with a null id differs from one with a
     * non-null id even when every other field matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemContactItem) return false

        if (id != other.id) return false
        if (thumbnailUri != other.thumbnailUri) return false
        if (name != other.name) return false
        if (lastName != other.lastName) return false
        if (email != other.email) return false
        if (birthday != other.birthday) return false
        if (phones != other.phones) return false

        return true
    }

    /**
     * Each null field hashes as 0, and phones uses List.hashCode, which depends on element order
     * as well as content.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (thumbnailUri?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (birthday?.hashCode() ?: 0)
        result = 31 * result + phones.hashCode()
        return result
    }

    override fun toString(): String {
        return "SystemContactItem(id=$id, thumbnailUri=$thumbnailUri, name=$name, lastName=$lastName, email=$email, birthday=$birthday, phones=$phones)"
    }
}
