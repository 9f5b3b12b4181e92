package ru.pelraro.ui.addressbook.model

import java.io.Serializable
import ru.pelraro.domain.Contact
import ru.pelraro.ui.addressbook.card.GenderNameResolver

/**
 * What the contact card shows about one person. It starts from a name and an email (and, from a
 * mail's address line, the full address token and the mute flag) and is filled from the address
 * book entry once that is found.
 */
data class ContactInfo @JvmOverloads constructor(
    var name: String,
    var email: String?,
    var serverId: String? = null,
    var full: String? = null,
    var isMuted: Boolean = false,
    var phones: List<PhoneInfo>? = null,
    var gender: String? = null,
    var nick: String? = null,
    var company: String? = null,
    var jobTitle: String? = null,
    var boss: String? = null,
    var socials: List<SocialInfo> = emptyList(),
    var birthday: Birthday? = null,
    var comment: String? = null,
    var address: String? = null
) : Serializable {

    /**
     * A social network account: the server's network type and the account shown for it.
     */
    data class SocialInfo(val type: String, val value: String) : Serializable

    /**
     * Takes the details of the address book entry; blank values leave the present ones.
     */
    fun fillInfoBy(genderNameResolver: GenderNameResolver, contact: Contact) {
        contact.displayName?.takeIf { it.isNotBlank() }?.let { name = it }
        contact.email?.takeIf { it.isNotBlank() }?.let { email = it }
        contact.serverId?.let { serverId = it }
        phones = contact.phones?.mapNotNull { phone ->
            phone.phoneNumber?.takeIf { it.isNotBlank() }?.let { PhoneInfo(it, phone.type) }
        }
        gender = genderNameResolver.resolveName(contact.gender) ?: gender
        nick = contact.nick.nonBlank() ?: nick
        company = contact.company.nonBlank() ?: company
        jobTitle = contact.jobTitle.nonBlank() ?: jobTitle
        boss = contact.boss.nonBlank() ?: boss
        comment = contact.comment.nonBlank() ?: comment
        address = contact.address.nonBlank() ?: address
        socials = contact.socials.orEmpty().mapNotNull { social ->
            val value = social.displayName.nonBlank() ?: social.account.nonBlank()
            value?.let { SocialInfo(social.type, it) }
        }
        contact.birthday?.let { birthday = Birthday(it.day, it.month, it.year) }
    }

    private fun String?.nonBlank(): String? = this?.takeIf { it.isNotBlank() }

    companion object {
        private const val serialVersionUID = 1L
    }
}
