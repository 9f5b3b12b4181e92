/*
 * On a no-auth status, adds a CallsAnonymAuthRequest and finishes auth when authProvider is
 * authorized, and otherwise defers to the base class.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.data.cmd.server.calls.CallsAnonymAuthRequest
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizedCommandImpl

class CallsAuthorizedCommandImpl protected constructor() : AuthorizedCommandImpl(null, null, null) {

    /**
     * Lateinit with no assignment here, so reading it in onNoAuth before it is set throws.
     */
    private lateinit var authProvider: CallsAuthProvider

    override fun onNoAuth(status: NetworkCommandStatus.NO_AUTH<*>) {
        if (authProvider.isAuthorized) {
            addCommand(CallsAnonymAuthRequest(context, login, folderState, authProvider))
            finishAuth()
        } else {
            super.onNoAuth(status)
        }
    }
}
