/*
 * Starts phone validation for the given sid and, when it succeeds, routes to the verification
 * screen with the result. A progress dialog is shown while the request runs, and on failure an
 * alert is shown instead. The progressDialog field lets the request's callbacks dismiss the dialog
 * that was opened before the request started. Cancelling that dialog closes the activity. The
 * subscription is tied to the presenter's lifetime through disposeOnDestroy. openEnterPhoneScreen
 * is a separate exit that sends the user to phone entry instead.
 */
package com.vk.auth.oauth.ui

import android.app.Activity
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.base.VkAuthModalDialogDelegate
import com.vk.auth.common.R
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.main.AuthStatSender
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.ui.VkDelayedProgressDialog

internal class PhoneConfirmationPresenter(private val sid: String, private val maskedPhone: String, private val activity: Activity) : BaseAuthPresenter<AuthView>() {

    /**
     * Stays null until openPhoneValidationScreen runs; the success and error callbacks dismiss it
     * through this field.
     */
    private var progressDialog: VkDelayedProgressDialog? = null

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.UNKNOWN

    fun openEnterPhoneScreen() = signUpRouter.openEnterPhone(sid)

    fun openPhoneValidationScreen() {
        val dialog = VkDelayedProgressDialog(superappUiRouter.createLoadingDialog(activity, true), 150L)
        // Cancelling the loading dialog finishes the whole activity, not just the pending request.
        dialog.setOnCancelListener {
            activity.finish()
        }
        progressDialog = dialog
        dialog.show()
        // The libverify setting is read from authModel at call time, so the same sid can be
        // validated differently depending on that setting.
        ValidatePhoneHelper
            .validatePhone(
                info = ValidatePhoneHelper.ValidationInfo(
                    sid = sid,
                    useLibverify = authModel.libverifyInfo.useLibverify
                )
            )
            .subscribeWithApiErrorHandle(
            commonApiErrorHandler,
            onNext = {
                progressDialog?.dismiss()
                val phone = VerificationScreenData.Phone(
                    phone = "",
                    maskedPhone = maskedPhone,
                    sid = it.sid,
                    validationResult = it
                )
                ValidatePhoneHelper.routing(signUpRouter, screenData = phone)
            },
            onCommonError = {
                val error = it.error
                progressDialog?.dismiss()
                it.show {
                    // The progress dialog is already dismissed before this point; the alert
                    // appears only if the handler's show block runs.
                    showValidatePhoneError(error)
                }
            }
        ).also {
            // Disposing on destroy stops the callbacks from touching the activity and router after
            // the presenter is gone.
            disposeOnDestroy(it)
        }
    }

    fun provideTracker() = VkAuthModalDialogDelegate(SchemeStatSak.EventScreen.VERIFICATION_ASK_NUMBER, false)

    /**
     * The message is VkAuthErrorsUtils' detailed text for the throwable; the OK button has a null
     * listener, so it only closes the alert.
     */
    override fun showValidatePhoneError(error: Throwable) {
        VkBaseAlertDialog
            .Builder(activity)
            .setMessage(VkAuthErrorsUtils.getDetailedError(activity, error).text)
            .setTitle(activity.getString(R.string.vk_auth_error))
            .setPositiveButton(activity.getString(R.string.vk_ok), null)
            .show()
    }

}
