package com.vk.auth.ui.fastlogin

import com.vk.superapp.api.dto.auth.VkAuthCredentials

/** The user agreed to sign in with the saved credentials: the presenter fills them in. */
internal class ConfirmCredentialsAction(
    private val presenter: VkFastLoginPresenter,
    private val credentials: VkAuthCredentials
) : () -> Unit {

    override fun invoke() {
        presenter.useCredentials(credentials)
    }
}
