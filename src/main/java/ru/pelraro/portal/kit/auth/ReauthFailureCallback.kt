/*
 * A stateless function object for a failed reauthorization; invoking it only logs a warning.
 */
package ru.pelraro.portal.kit.auth

internal object ReauthFailureCallback : () -> Unit {
    override fun invoke() {
        PortalAuthManager.log.w("Failed to reauthorize")
    }
}
