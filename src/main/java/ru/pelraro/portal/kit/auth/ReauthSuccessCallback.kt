/*
 * Wraps a reauthorization success callback, writing an info log line before the wrapped callback
 * runs.
 */
package ru.pelraro.portal.kit.auth

internal class ReauthSuccessCallback(private val onUserReauthorized: () -> Unit) : () -> Unit {
    override fun invoke() {
        PortalAuthManager.log.i("Successful reauthorized")
        onUserReauthorized()
    }
}
