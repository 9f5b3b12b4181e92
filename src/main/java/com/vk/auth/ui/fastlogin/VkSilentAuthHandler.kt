package com.vk.auth.ui.fastlogin

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.exceptions.AuthException
import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

/**
 * Signs a silent-auth user in (the host exchanges the silent token for a session) and reports
 * progress and failures to [callback]. A successful sign-in reaches the auth callbacks through
 * [AuthHelper].
 */
class VkSilentAuthHandler(
    private val activity: FragmentActivity,
    private val callback: VkSilentAuthHandlerCallback,
) {

    abstract class VkSilentAuthHandlerCallback {
        open fun onShowProgress() {}
        open fun onHideProgress() {}

        /** Lets the caller show its own progress around the sign-in; by default it is left as is. */
        open fun wrapProgress(context: Context, observable: Observable<AuthResult>): Observable<AuthResult> = observable

        open fun onSuccess(authResult: AuthResult) {}

        /** Called first on any failure of the sign-in, before the error is told apart. */
        open fun onAuthProcessError() {}
        abstract fun onCommonError(error: Throwable, errorMessage: String, commonError: CommonApiError)
        abstract fun onNetworkError(error: IOException, errorMessage: String, commonError: CommonApiError)
        abstract fun onExchangeSilentTokenError(errorMessage: String, commonError: CommonApiError, @StringRes errorTitleResId: Int)

        /**
         * The silent token was spent: a screen that shows a users list loads it again; a flow
         * without such a list has nothing to reload.
         */
        open fun reloadUser() {}
    }

    /** For an account moving from another service: the server asks its password. */
    interface VkcMigrationCallback {
        fun onPasswordRequired(sid: String)
    }

    private var migrationCallback: VkcMigrationCallback? = null

    fun setMigrationCallback(callback: VkcMigrationCallback) {
        migrationCallback = callback
    }

    fun authUser(user: SilentAuthInfo, metaInfo: VkAuthMetaInfo): Disposable =
        callback.wrapProgress(activity, AuthHelper.authBySilentTokenWithoutCheck(activity, user, metaInfo))
            .doOnSubscribe { callback.onShowProgress() }
            .doFinally { callback.onHideProgress() }
            .subscribe({
                VKCLogger.d("[SilentAuthHandler] signed in")
                callback.onSuccess(it)
            }, ::handleError)

    private fun handleError(error: Throwable) {
        VKCLogger.e("[SilentAuthHandler] silent auth failed", error)
        callback.onAuthProcessError()
        val message = VkAuthErrorsUtils.getDetailedError(activity, error).text
        val commonError = CommonApiError(error) { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
        val migration = migrationCallback
        when {
            error is AuthException.ExchangeSilentTokenException -> {
                callback.onExchangeSilentTokenError(error.dialogMessage, commonError, error.dialogTitle)
                if (error.silentTokenWasUsed) callback.reloadUser()
            }
            error is AuthException.NeedValidationException && migration != null && error.authAnswer.sid != null ->
                migration.onPasswordRequired(error.authAnswer.sid)
            error is IOException -> callback.onNetworkError(error, message, commonError)
            error.cause is IOException -> callback.onNetworkError(error.cause as IOException, message, commonError)
            else -> callback.onCommonError(error, message, commonError)
        }
    }
}
