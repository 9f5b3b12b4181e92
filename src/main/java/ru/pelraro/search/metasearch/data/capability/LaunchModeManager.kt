/*
 * Detects whether contacts is the only capability and picks between two caller-supplied actions
 * based on that.
 */
package ru.pelraro.search.metasearch.data.capability

internal class LaunchModeManager(capabilitiesManager: CapabilitiesManager) {

    private val contactsCapability: Capability?
    val contactsOnly =
        capabilitiesManager.capabilities.contains(Capability.CONTACTS) && capabilitiesManager.capabilities.size == 1

    /**
     * Runs after contactsOnly is computed because initializers run in textual order; for
     * {CONTACTS, MAIL}, contactsOnly is false and this stays null.
     */
    init {
        contactsCapability = if (contactsOnly) Capability.CONTACTS else null
    }

    /**
     * Only the chosen lambda is evaluated.
     */
    inline fun <T> chooseAction(defaultModeAction: () -> T, contactsModeAction: () -> T): T {
        return when(contactsCapability) {
            Capability.CONTACTS -> contactsModeAction()
            else -> defaultModeAction()
        }
    }
}
