/*
 * Writes a sid from email confirmation into the captured email data, changing that object in
 * place, then routes to auth after email confirmation with the same object.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.screendata.VerificationScreenData

internal class SidConfirmationAction(
    private val email: VerificationScreenData.Email,
    private val presenter: VkFastLoginPresenter
) : (String) -> Unit {

    override fun invoke(sid: String) {
        val data = email
        data.sid = sid
        presenter.router.openAuthAfterEmailConfirmation(email)
    }
}
