/*
 * Wraps a registration-funnel method selector as a no-argument function that calls its
 * onFactorAvailable hook when invoked.
 */
package com.vk.auth.verification.otp.method_selector

import com.vk.registration.funnels.RegistrationFunnel

private class MethodSelectorFactorAvailableFunction(private val selector: RegistrationFunnel.MethodSelector) : () -> Unit {
    override fun invoke() {
        selector.onFactorAvailable()
    }
}
