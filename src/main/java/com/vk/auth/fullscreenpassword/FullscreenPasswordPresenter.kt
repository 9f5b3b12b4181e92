/*
 * Drives a full-screen password step for the login carried in the optional data. The view feeds
 * typed text through setPassword, which stores it and refreshes the login button's lock. Continue
 * submits the login and stored password through the base class's doAuth. The other actions either
 * open password restore or request phone validation, and the validation result picks one of three
 * screens through a router built from the shared auth model and sign-up router. attachView fills
 * the subtitle, closes the screen when data is null, and applies any forced password before the
 * first button refresh.
 */
package com.vk.auth.fullscreenpassword

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.base.BasePasswordAuthPresenter
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.init.login.ValidatePhoneRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.passkey.PasskeyNativeAvailabilityResolver
import com.vk.auth.restore.RestoreNavValue
import com.vk.auth.restore.RestoreReason
import com.vk.auth.utils.isNoAvailableValidateWays
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.states.VkAuthState

internal open class FullscreenPasswordPresenter(
    private val data: FullscreenPasswordData?
) : BasePasswordAuthPresenter<FullscreenPasswordContract.View>(),
    FullscreenPasswordContract.Presenter<FullscreenPasswordContract.View> {

    private val validatePhoneRouter = ValidatePhoneRouter(
        context = appContext,
        signUpModel = authModel,
        signUpRouter = signUpRouter
    )
    /**
     * Starts empty, so the button stays locked until the view supplies text.
     */
    private var passwordText: String = ""

    /**
     * Builds a new base-class observer on every call, so each submit gets its own.
     */
    fun getAuthObserver(): BasePasswordAuthPresenter<FullscreenPasswordContract.View>.BasePasswordPresenterAuthObserver {
        return BasePasswordPresenterAuthObserver()
    }

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.UNKNOWN

    override fun getPassword(): String {
        return passwordText
    }

    override fun isContinueButtonEnabled(): Boolean {
        return getPassword().isNotBlank()
    }

    override fun onContinueClick() {
        // A null data submits an empty username; the sid comes from sign-up data rather than from
        // data, and the metadata copy marks the source as BY_LOGIN.
        doAuth(
            authState = VkAuthState.byUsernamePassword(
                username = data?.login.orEmpty(),
                password = getPassword(),
                sid = signUpData.signUpSid
            ),
            observer = getAuthObserver(),
            authMetaInfo = signUpData.initialAuthMetaInfo.copy(
                silentAuthSource = SilentAuthSource.BY_LOGIN
            ),
            onIncorrectLoginData = { view?.showIncorrectLoginError() }
        )
    }

    override fun onForgetPasswordClick() {
        authRouter.openRestore(
            RestoreReason.ForgetPassword(
                login = data?.login,
                sid = signUpData.signUpSid,
                navValue = RestoreNavValue.AUTH_SCREEN
            )
        )
    }

    override fun onVerifyByPhoneClicked() {
        // Without data there is no sid or login to validate, so the click does nothing.
        data ?: return

        RegistrationFunnel.onSelectAuthByPhone()

        // Only a login flagged as a phone is sent as the phone; any other login requests
        // validation with a null phone.
        val loginValue = if (data.isLoginPhone) {
            data.login
        } else {
            null
        }
        ValidatePhoneHelper.validatePhone(
            info = ValidatePhoneHelper.ValidationInfo(
                sid = data.sid,
                phone = loginValue,
                useLibverify = authModel.libverifyInfo.useLibverify,
                isPasswordAvailable = true,
                isCodeAvailable = true,
                passkeySupported = PasskeyNativeAvailabilityResolver.isPasskeyAvailableByHardware()
            ),
            callback = ValidatePhoneHelper.ValidationCallback(
                onValidationError = { throwable ->
                    if (throwable is VKApiExecutionException && throwable.isNoAvailableValidateWays()) {
                        // Only the "no available validate ways" API error is logged to the funnel
                        // here; other errors are not logged at this point.
                        RegistrationFunnel.onNoAvailableFactors()
                    }
                },
            )
        )
            .withProgress()
            .subscribeWithApiErrorHandle(commonApiErrorHandler, { result ->
                signUpData.authMetaInfo = signUpData.authMetaInfo.copy(silentAuthSource = SilentAuthSource.BY_PHONE)
                // The source is switched to BY_PHONE first. A passkey result wins whatever the
                // login kind; otherwise a phone login opens phone validation and any other login
                // opens validation by login.
                if (result.validationType == VkAuthValidatePhoneResult.ValidationType.VALIDATION_TYPE_PASSKEY) {
                    validatePhoneRouter.openValidatePhoneByPasskey(
                        login = data.login,
                        result = result,
                        isLoginPhone = data.isLoginPhone
                    )
                } else {
                    if (data.isLoginPhone) {
                        validatePhoneRouter.openValidatePhone(
                            phone = data.login,
                            result = result
                        )
                    } else {
                        validatePhoneRouter.openValidatePhoneByLogin(
                            login = data.login,
                            result = result
                        )
                    }
                }
            }, { commonError ->
                val error = commonError.error
                // The lambda supplies the validate-phone error display, and commonError.show
                // decides whether it is used.
                commonError.show {
                    showValidatePhoneError(error)
                }
            })
            .disposeOnDetach()
    }

    override fun setPassword(value: String) {
        passwordText = value
        updateLoginButtonState()
    }

    override fun showIncorrectLoginError() {
        view?.showIncorrectLoginError()
    }

    override fun attachView(view: FullscreenPasswordContract.View) {
        super.attachView(view)

        // A null data leaves nothing to show, so the screen closes itself.
        if (data != null) {
            view.updateSubtitleLogin(data.login, data.isLoginPhone)
        } else {
            view.closeScreen()
        }

        if (data?.confirmAnotherWay == true) {
            view.showVerifyByPhone()
        }

        // A forced password goes to the view and is not stored in passwordText directly.
        signUpData.forcedPassword?.let { password ->
            view.setPassword(password)
        }

        // Runs last so the lock reflects whatever password is held at attach time.
        updateLoginButtonState()
    }

    /**
     * Each change clears a shown incorrect-login error. The button stays locked while the password
     * is blank or only whitespace, which mirrors isContinueButtonEnabled.
     */
    private fun updateLoginButtonState() {
        view?.hideIncorrectLoginError()
        view?.setLoginButtonLocked(getPassword().isBlank())
    }
}
