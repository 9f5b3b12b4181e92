package ru.pelraro.portal.dual

/**
 * A service that is shown either inside the mail app or as its own portal app.
 */
interface ServiceWithDualMode {
    val portalServiceId: String
}
