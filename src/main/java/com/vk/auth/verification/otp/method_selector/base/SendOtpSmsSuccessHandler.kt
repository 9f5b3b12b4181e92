/*
 * Adapts the presenter's SMS success handler into a function value, passing each SendOtpResponse
 * straight to onSendOtpSmsSuccess.
 */
package com.vk.auth.verification.otp.method_selector.base

import com.vk.auth.verification.otp.method_selector.data.models.send.otp.SendOtpResponse

private class SendOtpSmsSuccessHandler(private val presenter: BaseCheckMethodSelectorPresenter<*>) :
    ((SendOtpResponse) -> Unit) {
    override fun invoke(response: SendOtpResponse) {
        presenter.onSendOtpSmsSuccess(response)
    }
}
