package com.vk.auth.validation.fullscreen.offer

import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.auth.validation.VkPhoneValidationErrorReason
import com.vk.auth.validation.fullscreen.helper.PhoneValidationOfferHelper
import com.vk.auth.validation.fullscreen.helper.PhoneValidationPendingEvent
import com.vk.auth.validation.internal.PhoneValidationContract
import com.vk.auth.validation.internal.PhoneValidationContract.ValidationDialogMetaInfo
import com.vk.auth.validation.internal.PhoneValidationPresenter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The offer screen's actions, run by the phone validation presenter for [metaInfo]. A validation
 * that ends without a confirmed phone is handed on as a pending event, so the host can show the
 * unlink result before the callbacks learn of it.
 */
class PhoneValidationOfferPresenter(
    private val metaInfo: ValidationDialogMetaInfo,
    router: VkExtraValidationRouter,
) : BaseAuthPresenter<PhoneValidationOfferView>() {

    private val validationView = object : PhoneValidationContract.View {
        // The offer screen is the dialog itself, so it is already shown.
        override fun showValidationDialog(metaInfo: ValidationDialogMetaInfo) = Unit

        override fun showUnlinkWarningAlert(metaInfo: ValidationDialogMetaInfo) {
            view?.showUnlinkWarningAlert(metaInfo)
        }

        // The screen stays open, so only the error text is shown.
        override fun reopenView(metaInfo: ValidationDialogMetaInfo, errorText: String) {
            view?.showErrorMessage(errorText)
        }

        override fun showError(error: VkAuthErrorsUtils.VkError) {
            view?.showError(error)
        }

        override fun <T : Any> wrapProgress(single: Single<T>): Single<T> = single.withProgress()

        override fun <T : Any> wrapProgress(observable: Observable<T>): Observable<T> = observable.withProgress()

        override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate =
            view!!.createCommonApiErrorViewDelegate()
    }

    private val validationPresenter = PhoneValidationPresenter(router, onDestroyDisposables, ::onValidationEnded)

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.UNKNOWN

    override fun attachView(view: PhoneValidationOfferView) {
        super.attachView(view)
        validationPresenter.attachView(validationView)
    }

    fun onConfirmPhone() = validationPresenter.onConfirmClick(metaInfo)

    fun onChangePhone() = validationPresenter.onChangePhoneClick(metaInfo)

    /** Unlinking is only warned about here; it happens once the warning is accepted. */
    fun onUnlinkPhone() {
        view?.showUnlinkWarningAlert(metaInfo)
    }

    fun onAcceptUnlinkPhone() = validationPresenter.onUnlinkClick(metaInfo)

    fun onCloseUnlinkWarning() = validationPresenter.onCloseUnlinkWarningClick()

    /** Leaving the offer skips the validation on the server, which ends it with LATER, the [reason] the toolbar gives. */
    fun onSkipValidation(reason: VkPhoneValidationErrorReason) = validationPresenter.onCancel(metaInfo)

    private fun onValidationEnded(reason: VkPhoneValidationErrorReason) {
        PhoneValidationOfferHelper.send(PhoneValidationPendingEvent.Error(reason))
    }
}
