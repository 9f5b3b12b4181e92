package com.vk.auth.delegates.validatephone

import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.validation.AuthAfterPhoneConfirmation

/** What [VkValidatePhoneDelegate] shows and where it routes while a phone is validated. */
interface VkValidatePhoneContract {

    interface View {
        fun showProgress(show: Boolean)
        fun showIncorrectPhoneError(error: VkAuthErrorsUtils.VkError)
        fun showInputError(message: String)
        fun showErrorDialog(message: String)
        fun showErrorToast(message: String)
        fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate

        /** An error of the check itself: shown in place when it names the input, else as a dialog. */
        fun showError(error: VkAuthErrorsUtils.VkError) {
            if (error.type) showInputError(error.text) else showErrorDialog(error.text)
        }
    }

    interface Router : AuthAfterPhoneConfirmation {
        override fun openAuthAfterPhoneConfirmation(data: VkValidatePhoneRouterInfo)
    }
}
