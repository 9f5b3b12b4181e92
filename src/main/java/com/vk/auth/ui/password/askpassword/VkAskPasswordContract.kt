/*
 * Splits the password screen into a view that only shows and hides state, a router that leaves the
 * screen, and a presenter that takes the user's actions and lifecycle calls. The activity calls
 * setAskPasswordData, then onAttach, and onDetach when it is destroyed.
 */
package com.vk.auth.ui.password.askpassword

import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate

/** The password screen: [View] is [VkAskPasswordActivity], [Presenter] is [VkAskPasswordPresenter]. */
interface VkAskPasswordContract {

    interface View {
        fun showUser(name: String?, phone: String?, avatar: String?, isNewUser: Boolean)
        fun hideUser()
        fun showNotMyAccount()
        fun showProgress()
        fun hideProgress()
        fun showError(message: String?)
        fun hideError()
        fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate
    }

    interface Router {
        /**
         * The activity's own finish satisfies this.
         */
        fun finish()
        fun openEnterLoginPassword()
        fun openSignUp()
        fun openRestore()
    }

    interface Presenter {
        fun onEnterLoginPasswordClick()
        fun onAnotherUserClick()
        fun onSignUpClick()
        fun onForgotPassword()
        fun onPasswordEntered(pass: String)
        fun onNotMyAccountClick()
        fun onAttach()
        fun onDetach()
        fun setAskPasswordData(askPasswordData: VkAskPasswordData)
    }
}
