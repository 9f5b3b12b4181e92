/*
 * Handles the unavailable-account dialog's two choices through the sign-up data, strategy and
 * router inherited from BaseAuthPresenter.
 */
package com.vk.auth.unavailable

import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SupportReason

class UnavailableAccountPresenter(private val phone: String) : BaseAuthPresenter<AuthView>() {

    override val authScreen = AuthStatSender.Screen.UNKNOWN

    fun onTryAnotherPhoneClick() {
        signUpData.phone = null
        signUpStrategy.onNeedNewNumber()
    }

    fun onSupportClick() {
        // Support receives the phone passed to the constructor, not signUpData.phone.
        signUpRouter.openSupport(SupportReason.AlreadyUsedPhone(true, phone))
    }
}
