package ru.pelraro.ui.addressbook.model

import ru.pelraro.domain.Contact

/**
 * An address book row: the contact and when it was last seen; without that, an empty state for its email (the
 * list's diff reads the email of every row's state).
 */
data class ContactViewState @JvmOverloads constructor(
    val contact: Contact,
    val lastSeenState: LastSeenViewState? = LastSeenViewState(contact.email.orEmpty())
)
