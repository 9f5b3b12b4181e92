/*
 * Shared handler for a failure to fetch silent-auth accounts. It logs a fixed message and reports
 * the error to the registration funnel. The throwable itself is neither logged nor rethrown.
 */
package com.vk.auth.ui.fastlogin

import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.core.utils.VKCLogger

internal class SilentAuthErrorAction : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        VKCLogger.e("[FastLoginPresenter] failed to obtain silent users info")
        RegistrationFunnel.onSilentAuthObtainAccountsError()
    }

    companion object {

        val instance = SilentAuthErrorAction()
    }
}
