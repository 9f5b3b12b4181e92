/*
 * Wraps a silent-auth result callback, reporting successes to the registration funnel before
 * delivering the result.
 */
package com.vk.auth.ui.subapp

import com.vk.registration.funnels.RegistrationFunnel
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory

internal class AuthSubAppResultHandler(
    private val callback: (Result<SilentAuthInfo>) -> Unit
) : (Result<SilentAuthInfo>) -> Unit {

    override fun invoke(authToken: Result<SilentAuthInfo>) {
        if (authToken.isSuccess) {
            RegistrationFunnel.onAuthSubAppSuccess()
        }
        callback.invoke(authToken)
        // This reset runs after delivery, for both success and failure results; a callback that
        // throws skips it.
        RegistrationStatParamsFactory.setSubAppIds(null, null)
        RegistrationStatParamsFactory.setFlowType(null)
    }
}
