package com.vk.auth.ui.fastlogin

import com.vk.registration.funnels.RegistrationFunnel

/** The user turned the saved credentials down or closed the dialog. */
internal object DeclineCredentialsAction : () -> Unit {

    override fun invoke() {
        RegistrationFunnel.onSmartLockUseCanceled()
    }
}
