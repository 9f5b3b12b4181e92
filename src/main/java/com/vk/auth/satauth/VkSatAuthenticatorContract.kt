/*
 * Defines the contract between the SAT authentication logic and its UI. The View shows progress
 * and errors, the Router opens further auth screens such as password entry, and the Callback
 * reports the final outcome.
 */
package com.vk.auth.satauth

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.vk.auth.base.CommonApiErrorView
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.validation.AuthAfterPhoneConfirmation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal interface VkSatAuthenticatorContract {

    interface View : CommonApiErrorView {
        fun showProgress(show: Boolean)

        fun showErrorToast(message: String)

        fun showErrorDialog(message: String, @StringRes errorTitleResId: Int? = null)

        val activity: FragmentActivity

        /**
         * Errors marked shouldSkip produce no UI at all. The rest become a toast when isToast() is
         * true, and otherwise a dialog that uses the default null title.
         */
        fun showError(error: VkAuthErrorsUtils.VkError) {
            if (!error.shouldSkip) {
                if (error.isToast()) {
                    showErrorToast(error.text)
                } else {
                    showErrorDialog(error.text)
                }
            }
        }

        fun <T : Any> wrapProgress(single: Single<T>): Single<T>

        fun <T : Any> wrapProgress(observable: Observable<T>): Observable<T>
    }

    interface Router : AuthAfterPhoneConfirmation {

        fun openEnterPassword(data: VkAskPasswordData)
    }

    /**
     * Only success or failure is reported, with no error details or result data.
     */
    interface Callback {

        fun onFail()

        fun onSuccess()
    }
}
