/*
 * Answers capability queries against the set given at construction; mail multiselect counts only
 * when mail itself is also present.
 */
package ru.pelraro.search.metasearch.data.capability

class CapabilitiesManager(availableCapabilities: Set<Capability>) {

    val capabilities = availableCapabilities

    fun hasCapability(capability: Capability) = capabilities.contains(capability)
    fun supportsMail() = hasCapability(Capability.MAIL)
    fun supportsMailMultiselect() = supportsMail() && hasCapability(Capability.MAIL_MULTISELECT)
}
