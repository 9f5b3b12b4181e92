package ru.pelraro.ui.addressbook.model

import ru.pelraro.domain.Contact

/**
 * An address book row: the contact and, when known, when it was last seen.
 */
data class ContactViewState @JvmOverloads constructor(
    val contact: Contact,
    val lastSeenState: LastSeenViewState? = null
)
