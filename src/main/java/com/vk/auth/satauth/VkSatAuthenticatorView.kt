/*
 * Implements the SAT authenticator view on a FragmentActivity, sending alerts, toasts and the
 * loading dialog through superappUiRouter. One delayed progress dialog backs both wrapProgress
 * overloads and showProgress. onDestroy dismisses that dialog with dismissNow.
 */
package com.vk.auth.satauth

import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.common.R
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.bridges.dto.VkAlertData
import com.vk.superapp.core.extensions.wrapProgress
import com.vk.superapp.core.ui.VkDelayedProgressDialog

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class VkSatAuthenticatorView(override val activity: FragmentActivity) : VkSatAuthenticatorContract.View {
    /**
     * Created once per view, so every progress request shares this single dialog.
     */
    private val progressDialog =
        VkDelayedProgressDialog(superappUiRouter.createLoadingDialog(activity, true))
    /**
     * Ignores the Context it is given and returns the shared dialog, so every wrapped Observable
     * or Single shows the same one.
     */
    private val dialogProvider: (Context) -> VkDelayedProgressDialog = { _ -> progressDialog }

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate {
        return DefaultCommonApiErrorViewDelegate(activity)
    }

    /**
     * Unlike showProgress(false), which calls dismiss, teardown calls dismissNow on the shared
     * dialog.
     */
    fun onDestroy() {
        progressDialog.dismissNow()
    }

    override fun <T : Any> wrapProgress(observable: Observable<T>): Observable<T> =
        observable.wrapProgress(activity, dialogProvider = dialogProvider)

    override fun <T : Any> wrapProgress(single: Single<T>): Single<T> =
        single.wrapProgress(activity, dialogProvider = dialogProvider)

    /**
     * Forwards to the View interface's default implementation without changes.
     */
    override fun showError(error: VkAuthErrorsUtils.VkError) =
        super.showError(error)

    override fun showErrorDialog(message: String, @StringRes errorTitleResId: Int?) {
        // The title falls back to vk_auth_error when errorTitleResId is null, and the dialog
        // offers only an OK button.
        superappUiRouter.showAlert(
            activity,
            data = VkAlertData.Dialog(
                title = activity.getString(errorTitleResId ?: R.string.vk_auth_error),
                message = message,
                positiveButton = VkAlertData.Action(
                    title = activity.getString(R.string.vk_ok)
                )
            ),
            callback = ShowErrorDialogCallback()
        )
    }

    override fun showErrorToast(message: String) {
        superappUiRouter.showToast(message)
    }

    /**
     * Drives the same dialog that wrapProgress uses, so manual and stream-driven progress never
     * show two dialogs.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }
}
