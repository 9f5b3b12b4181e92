/*
 * Adapts the presenter's call-reset success handler into a function value, passing each
 * SendOtpResponse straight to onSendOtpCallResetSuccess.
 */
package com.vk.auth.verification.otp.method_selector.base

import com.vk.auth.verification.otp.method_selector.data.models.send.otp.SendOtpResponse

private class SendOtpCallResetSuccessHandler(private val presenter: BaseCheckMethodSelectorPresenter<*>) :
    ((SendOtpResponse) -> Unit) {
    override fun invoke(response: SendOtpResponse) {
        presenter.onSendOtpCallResetSuccess(response)
    }
}
