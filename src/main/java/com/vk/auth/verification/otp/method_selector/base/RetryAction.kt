/*
 * Adapts a presenter into a no-argument callback that shows its no-methods dialog when run.
 */
package com.vk.auth.verification.otp.method_selector.base

private class RetryAction(private val presenter: BaseCheckMethodSelectorPresenter<CheckMethodSelectorContract.CheckView>) : () -> Unit{
    override fun invoke() {
        presenter.showNoMethodsDialog()
    }
}
