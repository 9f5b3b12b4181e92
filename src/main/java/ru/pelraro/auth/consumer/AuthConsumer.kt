/*
 * Bridges a screen to the restore flow: sendAuthInfo pushes login requests into an event flow, and
 * updateState passes state changes to the constructor callback. The state starts at SUCCESS, so an
 * initial SUCCESS update is not reported.
 */
package ru.pelraro.auth.consumer

import ru.pelraro.march.viewmodel.MutableEventFlow

class AuthConsumer(
    private val callback: (RestoreAuthState) -> Unit
) : AuthConsumerDelegate {

    private val eventFlow = MutableEventFlow<AuthInfo>()
    private var authState: RestoreAuthState = RestoreAuthState.SUCCESS

    override fun getEventFlow(): MutableEventFlow<AuthInfo> {
        return eventFlow
    }

    fun sendAuthInfo(authInfo: AuthInfo) {
        eventFlow.value = authInfo
    }

    override fun updateState(state: RestoreAuthState) {
        // Equal states are dropped, so the callback fires only on a change.
        if (authState != state) {
            authState = state
            callback(authState)
        }
    }
}
