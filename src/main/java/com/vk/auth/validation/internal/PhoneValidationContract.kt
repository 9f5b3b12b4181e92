/*
 * Declares the two sides of phone validation for a signed-in user, the rule for declining and the
 * dialog's data. The presenter takes the user's actions, each carrying the dialog's
 * ValidationDialogMetaInfo. The view shows the dialog, the unlink warning and errors, and wraps
 * requests so progress is shown while they run. The meta info is built from a ConfirmPhone answer
 * and can be put in a Bundle.
 */
package com.vk.auth.validation.internal

import android.os.Parcelable
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.validation.VkValidatePhoneInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.parcelize.Parcelize

/** Phone validation of a signed-in user: the dialog asking to confirm and what follows. */
interface PhoneValidationContract {

    interface View {
        fun showValidationDialog(metaInfo: ValidationDialogMetaInfo)
        fun showUnlinkWarningAlert(metaInfo: ValidationDialogMetaInfo)
        /**
         * Shows the dialog again for the same meta info, now with an error text.
         */
        fun reopenView(metaInfo: ValidationDialogMetaInfo, errorText: String)
        fun showError(error: VkAuthErrorsUtils.VkError)
        /**
         * Lets the view show progress for as long as the request runs; the offer presenter passes
         * it through withProgress.
         */
        fun <T : Any> wrapProgress(single: Single<T>): Single<T>
        fun <T : Any> wrapProgress(observable: Observable<T>): Observable<T>
        fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate
    }

    interface Presenter {
        fun attachView(view: View)
        fun handlePhoneCheckResult(result: VkValidatePhoneInfo, notifyUser: Boolean)
        fun onConfirmClick(metaInfo: ValidationDialogMetaInfo)
        fun onChangePhoneClick(metaInfo: ValidationDialogMetaInfo)
        fun onCloseUnlinkWarningClick()
        fun onUnlinkClick(metaInfo: ValidationDialogMetaInfo)
        /**
         * onCancel and onDeclineClick both take the meta info, so its skipBehaviour can decide
         * what ending the dialog does.
         */
        fun onCancel(metaInfo: ValidationDialogMetaInfo)
        fun onDeclineClick(metaInfo: ValidationDialogMetaInfo)
        fun startPhoneValidation(isAuth: Boolean, appId: Long?, notifyUser: Boolean)
    }

    /** What declining the confirmation does. */
    enum class SkipBehaviour {
        NOTHING,
        LOGOUT,
        UNLINK;

        /** The user may decline and stay signed in (only LOGOUT ends the session). */
        fun canSkip(): Boolean = this != LOGOUT
    }

    /**
     * Parcelable, so the dialog's data can travel in a Bundle or intent.
     */
    @Parcelize
    data class ValidationDialogMetaInfo(
        val phoneMask: String,
        val sid: String,
        val isAuth: Boolean,
        val skipBehaviour: SkipBehaviour,
        val accessTokenForLk: String?,
    ) : Parcelable {
        companion object {
            /**
             * Copies all five fields of ConfirmPhone one to one. An answer built by
             * fromCheckResponse brings an empty phoneMask and a null accessTokenForLk.
             */
            fun fromValidatePhoneInfo(info: VkValidatePhoneInfo.ConfirmPhone) = ValidationDialogMetaInfo(
                phoneMask = info.phoneMask,
                sid = info.sid,
                isAuth = info.isAuth,
                skipBehaviour = info.skipBehaviour,
                accessTokenForLk = info.accessTokenForLk,
            )
        }
    }
}
