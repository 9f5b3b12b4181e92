package ru.pelraro.ui.addressbook.model

/**
 * What the contact card currently allows: each flag decides whether its action or option is
 * offered. Mutable, so the interactor updates it in place and builds lists from a copy.
 */
data class ContactState(
    var writeEmailAvailable: Boolean = false,
    var saveContactAvailable: Boolean = false,
    var callsAvailable: Boolean = false,
    var filterAvailable: Boolean = false,
    var mailOptionsAvailable: Boolean = false,
    var isMuted: Boolean = false
)
