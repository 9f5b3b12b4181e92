/*
 * Function object that forwards supplied credentials to the presenter's useCredentials, for slots
 * that expect (VkAuthCredentials) -> Unit.
 */
package com.vk.auth.ui.fastlogin

import com.vk.superapp.api.dto.auth.VkAuthCredentials

internal class UseCredentialsReference(
    private val presenter: VkFastLoginPresenter
) : (VkAuthCredentials) -> Unit {

    override fun invoke(credentials: VkAuthCredentials) {
        presenter.useCredentials(credentials)
    }
}
