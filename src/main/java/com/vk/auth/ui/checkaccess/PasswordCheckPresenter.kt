/*
 * Drives the password check screen. initFlow shows the user and asks the API which factor to check
 * first, then either reveals the password form or goes straight to the SMS code screen.
 * onPasswordEntered checks the password; if the start response named SMS as a second factor it
 * requests an SMS code and routes on, and otherwise it reports success to every AuthLib callback.
 * token and startResponse are set in initFlow and read by later calls, so onPasswordEntered relies
 * on initFlow having run first. Every subscription goes into one CompositeDisposable that dispose
 * clears.
 */
package com.vk.auth.ui.checkaccess

import android.content.Context
import android.widget.Toast
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.common.R
import com.vk.auth.commonerror.delegate.DefaultInputApiErrorViewDelegate
import com.vk.auth.commonerror.error.api.VkRawError
import com.vk.auth.commonerror.error.common.FallbackApiError
import com.vk.auth.commonerror.handler.CommonApiErrorHandler
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.uierrors.UiErrorData
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.restore.RestoreReason
import com.vk.auth.utils.VkPassportPage
import com.vk.auth.validation.VkPassportRouterInfo
import com.vk.auth.verification.checkaccess.router.VkCheckAccessContract
import com.vk.core.extensions.addTo
import com.vk.superapp.api.dto.auth.InitPasswordCheckAccessFactor
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.errors.CommonApiError
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PasswordCheckPresenter(
    internal val context: Context,
    internal val view: PasswordCheckContract.View,
    private val router: VkCheckAccessContract.Router
) : PasswordCheckContract.Presenter {
    /**
     * Holds every subscription made here, so dispose() cancels all pending requests at once.
     */
    private val disposables = CompositeDisposable()
    private val street = CheckUserAccessTracker()
    /**
     * Built on first use, so view.createCommonApiErrorViewDelegate is not called until the first
     * request is subscribed.
     */
    private val errorHandler: CommonApiErrorHandler by lazy {
        CommonApiErrorHandlerFactory.fromDelegate(view.createCommonApiErrorViewDelegate())
    }
    /**
     * Sat token from the start data; it is sent with initPasswordCheck and checkAccess and passed
     * to the check-access router.
     */
    private var token: String? = null
    /**
     * Result of the first initPasswordCheck; its accessFactor2 decides whether a correct password
     * leads on to SMS. It stays null if that call failed, and then a correct password takes the
     * success branch.
     */
    private var startResponse: InitPasswordCheckResponse? = null

    override fun dispose() {
        disposables.dispose()
    }

    override fun initFlow(checkPasswordData: PasswordCheckInitStructure) {
        token = checkPasswordData.satToken
        view.showUser(checkPasswordData.userName, checkPasswordData.maskedPhone, checkPasswordData.userAvatarLink)

        // A common error shows the retry button with the API code when the cause is a
        // VKApiExecutionException, and with null otherwise; a default input error goes through
        // showRawErrorWithRetry.
        superappApi.account.initPasswordCheck(token)
            .subscribeWithApiErrorHandle(
                handler = errorHandler,
                onNext = { response ->
                    startResponse = response
                    street.trackAccessScreen(response.accessFactor)
                    when (response.accessFactor) {
                        // PASSWORD shows the form, SMS_CODE skips the password and opens the SMS
                        // screen with forceExternalApi false, and any other factor leaves the
                        // screen unchanged.
                        InitPasswordCheckResponse.AccessFactor.PASSWORD -> view.showContent()
                        InitPasswordCheckResponse.AccessFactor.SMS_CODE -> openCheckSmsCodeScreen(checkPasswordData, false)
                        else -> Unit
                    }
                },
                onCommonError = { view.showErrorAndRetryButton((it.error as? VKApiExecutionException)?.code, it) },
                delegate = DefaultInputApiErrorViewDelegate(
                    onDefaultInputApiError = { showRawErrorWithRetry(it) }
                )
            )
            .addTo(disposables)
    }

    /**
     * Only a VkRawError produces the retry screen, using its errorCode; any other raw error is
     * dropped. The FallbackApiError wraps an empty Throwable, so the code alone carries the cause.
     */
    private fun showRawErrorWithRetry(input: UiErrorData.Input) {
        (input.rawError as? VkRawError)?.let { error ->
            view.showErrorAndRetryButton(error.errorCode, FallbackApiError(Throwable()))
        }
    }

    /**
     * Opens the passport security page with the current access token and empty meta info; without
     * a token it shows a toast instead of routing.
     */
    override fun onBindPhoneCLick() {
        val token = superappAuth.getAuth().accessToken
        if (token != null) {
            val metaInfo = VkAuthMetaInfo.EMPTY
            router.openPassportScreen(VkPassportRouterInfo(token, null, metaInfo, VkPassportPage.PAGE_SECURITY))
        } else {
            Toast.makeText(context, context.getString(R.string.vk_login_confirmation_user_data_error), Toast.LENGTH_LONG).show()
        }
    }

    override fun onForgetPasswordClick() {
        router.openRestoreScreen(RestoreReason.ForgetPassword(null, null, null))
    }

    override fun onPasswordEntered(pass: String, checkPasswordData: PasswordCheckInitStructure) {
        // Progress appears on subscribe and is hidden in doFinally, which runs after success,
        // error or disposal alike.
        superappApi.account.checkAccess(password = pass, satToken = token)
            .doOnSubscribe { view.showProgress() }
            .doFinally { hideProgress() }
            .subscribeWithApiErrorHandle(
                handler = errorHandler,
                onNext = { response ->
                    if (startResponse?.accessFactor2 == InitPasswordCheckResponse.AccessFactor2.SMS_CODE) {
                        // When the start response asked for SMS as a second factor, a correct
                        // password is not the end of the check.
                        openSmsCodeFlow(checkPasswordData)
                    } else {
                        // The screen is marked succeeded first, then each registered AuthLib
                        // callback receives the checkAccess response.
                        view.screenSucceed()
                        AuthLib.forEachCallback { it.onCheckAccessSucceed(response) }
                    }
                },
                onCommonError = { handleError(it) },
                delegate = DefaultInputApiErrorViewDelegate(
                    onDefaultInputApiError = { showInputError(it) }
                )
            )
            .addTo(disposables)
    }

    private fun handleError(error: CommonApiError) {
        // error.show gets a WrongPasswordErrorAction, which picks the wrong-password text for API
        // code 15 and the network-error text for anything else.
        error.show(WrongPasswordErrorAction(error.error, this))
    }

    private fun openCheckSmsCodeScreen(checkPasswordData: PasswordCheckInitStructure, forceExternalApi: Boolean) {
        // The screen is marked succeeded before routing; forceExternalApi is false when SMS was
        // the first factor and true when SMS follows a password.
        view.screenSucceed()
        router.openCheckAccessScreen(token, checkPasswordData.isFullscreenFlow, checkPasswordData.maskedPhone, forceExternalApi)
    }

    private fun openSmsCodeFlow(checkPasswordData: PasswordCheckInitStructure) {
        // token is reassigned from checkPasswordData.satToken, the same source initFlow used.
        token = checkPasswordData.satToken
        // Asks for the SMS_CODE factor in particular; the response body is not used, and on
        // success the SMS screen opens with forceExternalApi true.
        superappApi.account.initPasswordCheck(token, InitPasswordCheckAccessFactor.SMS_CODE)
            .subscribeWithApiErrorHandle(
                handler = errorHandler,
                onNext = { openCheckSmsCodeScreen(checkPasswordData, true) },
                onCommonError = { view.showErrorAndRetryButton((it.error as? VKApiExecutionException)?.code, it) },
                delegate = DefaultInputApiErrorViewDelegate(
                    onDefaultInputApiError = { showRawErrorWithRetry(it) }
                )
            )
            .addTo(disposables)
    }

    /**
     * Input errors show their message without the retry button.
     */
    private fun showInputError(error: UiErrorData.Input) = view.showError(error.message)

    private fun hideProgress() = view.hideProgress()
}
