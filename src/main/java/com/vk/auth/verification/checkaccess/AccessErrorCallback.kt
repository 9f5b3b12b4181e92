package com.vk.auth.verification.checkaccess

import com.vk.auth.verification.base.BaseCheckPresenter

/** Shows a failed code request on the code screen of [presenter] instead of an alert. */
internal class AccessErrorCallback(
    private val presenter: BaseCheckPresenter<*>,
    private val error: Throwable
) : () -> Unit {
    override fun invoke() {
        presenter.showAccessError(error)
    }
}
