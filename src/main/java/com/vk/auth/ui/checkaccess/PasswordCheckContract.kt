package com.vk.auth.ui.checkaccess

import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.superapp.core.errors.CommonApiError

/** The check of the account's password before an action that needs it (access check). */
interface PasswordCheckContract {

    interface View {
        fun showUser(userName: String, maskedPhone: String, userAvatarLink: String?)
        fun showProgress()
        fun hideProgress()
        fun showContent()
        fun showError(text: String)

        /** An error of the request, with the API code when the server gave one, and a retry. */
        fun showErrorAndRetryButton(code: Int?, commonError: CommonApiError)

        /** The password was accepted: the check is done. */
        fun screenSucceed()

        fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate
    }

    interface Presenter {
        fun initFlow(checkPasswordData: PasswordCheckInitStructure)
        fun onPasswordEntered(pass: String, checkPasswordData: PasswordCheckInitStructure)
        fun onBindPhoneCLick()
        fun onForgetPasswordClick()
        fun dispose()
    }
}
