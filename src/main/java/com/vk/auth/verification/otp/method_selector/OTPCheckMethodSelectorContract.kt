/*
 * Narrows the generic method-selector check contract to OTP-specific view and presenter types,
 * adding no members of its own.
 */
package com.vk.auth.verification.otp.method_selector

import com.vk.auth.verification.otp.method_selector.base.CheckMethodSelectorContract

interface OTPCheckMethodSelectorContract : CheckMethodSelectorContract {

    interface OTPCheckView : CheckMethodSelectorContract.CheckView

    interface OTPCheckPresenter : CheckMethodSelectorContract.CheckPresenter<OTPCheckView>

}
