/*
 * Function object that forwards supplied credentials to the presenter's askUserForCredentials,
 * filling any (VkAuthCredentials) -> Unit slot.
 */
package com.vk.auth.ui.fastlogin

import com.vk.superapp.api.dto.auth.VkAuthCredentials

internal class AskUserForCredentialsReference(
    private val presenter: VkFastLoginPresenter
) : (VkAuthCredentials) -> Unit {

    override fun invoke(credentials: VkAuthCredentials) {
        presenter.askUserForCredentials(credentials)
    }
}
