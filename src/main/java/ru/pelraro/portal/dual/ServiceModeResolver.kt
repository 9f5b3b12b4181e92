/*
 * Contract deciding whether a dual-mode service runs in mail-app mode.
 */
package ru.pelraro.portal.dual

interface ServiceModeResolver {
    fun isInMailAppMode(service: ServiceWithDualMode): Boolean
}
