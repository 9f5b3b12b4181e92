/*
 * Drives the login-entry screen: it takes a typed or saved login, asks the auth API to validate
 * it, and sends the user to a password, passkey, phone-validation, method-selector or registration
 * screen based on the response. On attach it offers the saved-credentials selector once. The
 * result comes back through onActivityResult under one of two request codes: one asks the user to
 * confirm the credentials, the other uses them at once. Using them sets useSavedCredentials and
 * runs onLoginClicked again. onValidateAccountSuccess splits phone logins from email logins and
 * then dispatches on nextStep and the first flow. Each API call is wrapped in withProgress and
 * released by disposeOnDetach.
 */
package com.vk.auth.init.login

import android.app.Activity
import android.content.Intent
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.commonerror.delegate.DefaultInputApiErrorViewDelegate
import com.vk.auth.commonerror.uierrors.UiErrorData
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.fullscreenpassword.FullscreenPasswordData
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.passkey.PasskeyAlternative
import com.vk.auth.passkey.PasskeyCheckInfo
import com.vk.auth.passkey.PasskeyNativeAvailabilityResolver
import com.vk.auth.passkey.web.PasskeyWebAuthScreen
import com.vk.auth.restore.RestoreReason
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.utils.stats.AuthErrorsTracker
import com.vk.auth.verification.base.stats.VerificationStatFlow
import com.vk.auth.verification.otp.method_selector.data.AdditionalVerificationMethods
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.auth.verification.otp.method_selector.data.mapToDomain
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.analytics.RegistrationStatFlowType
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.dto.auth.VkAuthValidateAccountResponse
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger
import com.vk.toggle.anonymous.SakFeatures

/**
 * Презентер экрана логина
 *
 */
class EnterLoginPresenter(
    credentialsLoader: VkCredentialsManager.Loader?,
    private val isMultiAccountLogin: Boolean
) : BaseAuthPresenter<EnterLoginContract.View>(),
    EnterLoginContract.Presenter {

    /**
     * May be null; then no selector is shown and extracted results are always null, so the
     * credential branches of onActivityResult do nothing on success.
     */
    private val credentialsLoader = credentialsLoader
    /**
     * Keeps the selector to one showing per presenter instance, even when the view is detached and
     * attached again.
     */
    private var credentialsSelectorShown = false
    /**
     * When true, the next validateAccount call is sent with forcePassword; set only by
     * useCredentials and cleared by the login setter.
     */
    private var useSavedCredentials = false

    /**
     * Used only by validatePhoneForPasskey to open the phone validation screen.
     */
    private val validatePhoneRouter = ValidatePhoneRouter(appContext, authModel, signUpRouter)

    /**
     * Any write clears useSavedCredentials, so once the user edits a login filled from saved
     * credentials, forcePassword is no longer sent.
     */
    override var login = ""
        set(value) {
            field = value

            if (useSavedCredentials) {
                useSavedCredentials = false
            }

            // Hides a previous incorrect-login error on every change, including repeated writes of
            // the same value.
            view?.hideIncorrectLogin()
        }

    /**
     * Reported to stats as the LOGIN screen.
     */
    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.LOGIN

    override fun isTestAnonToggleEnabled(): Boolean =
        SakFeatures.Type.FEATURE_TEST_ANONYMOUS_TOGGLE.hasFeatureEnabled()

    /**
     * Calls super first so the view is stored before this.view is read below.
     */
    override fun attachView(view: EnterLoginContract.View) {
        super.attachView(view)

        view.setOAuthServices(oauthDelegate.getAvailableOauthServices())

        this.view?.hideIncorrectLogin()

        // The flag is set even when credentialsLoader is null, so a later loader could not show
        // the selector again.
        if (!credentialsSelectorShown) {
            credentialsLoader?.showCredentialsSelector(
                REQUEST_CODE_CREDENTIALS_GET,
                REQUEST_CODE_CREDENTIALS_ASK,
                LogErrorAndShowKeyboard(this)
            )
            credentialsSelectorShown = true
        }
    }

    /**
     * Both credential codes return true to mark the result as consumed. On cancel or missing data
     * they log a cancel event and show the keyboard only when no OAuth buttons are offered. When
     * the result is OK but extraction yields null, nothing happens, not even the keyboard.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return when (requestCode) {
            REQUEST_CODE_CREDENTIALS_GET -> {
                // The GET result goes through a confirmation dialog first; the ASK result below
                // uses the credentials directly.
                val onSuccess = ::askUserForCredentials
                when {
                    resultCode == Activity.RESULT_OK && data != null -> {
                        val result = credentialsLoader?.extractCredentialsFromActivityResult(data)
                        result?.let(onSuccess)
                    }

                    else -> {
                        RegistrationFunnel.onSmartLockUseCanceled()
                        if (oauthDelegate.getAvailableOauthServices().isEmpty()) {
                            view?.showLoginKeyboard()
                        }
                    }
                }
                true
            }

            REQUEST_CODE_CREDENTIALS_ASK -> {
                val onSuccess = ::useCredentials
                when {
                    resultCode == Activity.RESULT_OK && data != null -> {
                        val result = credentialsLoader?.extractCredentialsFromActivityResult(data)
                        result?.let(onSuccess)
                    }

                    else -> {
                        RegistrationFunnel.onSmartLockUseCanceled()
                        if (oauthDelegate.getAvailableOauthServices().isEmpty()) {
                            view?.showLoginKeyboard()
                        }
                    }
                }
                true
            }

            else -> return super<BaseAuthPresenter>.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateEduProfileClicked() {
    }

    /**
     * Reads the login property rather than a view field, so the value must already have been
     * pushed through the setter.
     */
    override fun onLoginClicked() {
        RegistrationFunnel.onAuthStart()

        // Trimming means input of only spaces, for example "   ", becomes "" and shows the empty
        // error with no API call. The trimmed value is also passed on to onValidateAccountSuccess.
        val login = this.login.trim()
        if (login.isEmpty()) {
            view?.showLoginEmptyError()
            return
        }

        // trustedHash is sent only when its feature is on; otherwise null. Passkey support is
        // reported from device hardware.
        val observable = superappApi.auth
            .validateAccount(
                login = login,
                forcePassword = useSavedCredentials,
                isPasskeySupported = PasskeyNativeAvailabilityResolver.isPasskeyAvailableByHardware(),
                trustedHash = if (SakFeatures.Type.FEATURE_VKC_SMARTFLOW_TRUSTED_HASH.hasFeatureEnabled()) {
                    trustedHashProvider.get()
                } else {
                    null
                },
                isExtendedSupportedWaysListEnabled = SakFeatures.Type.FEATURE_VKC_SMARTFLOW_SUPPORTED_WAYS.hasFeatureEnabled()
            )
            .doOnNext { response ->
                RegistrationFunnelsTracker.onSidReceived(response.sid)
            }

        // Common API errors go to handleError. Input errors are split three ways: not found shows
        // an incorrect-email error, a passkey error shows the not-supported dialog, and any other
        // input error shows its message.
        val disposable = withProgress(observable)
            .subscribeWithApiErrorHandle(
                commonApiErrorHandler,
                onNext = { onValidateAccountSuccess(login, it) },
                onCommonError = { handleError(it) },
                delegate = DefaultInputApiErrorViewDelegate(
                    onCodeNotFound = { handleUserNotFound(it) },
                    onPasskeyAuthError = ::handlePasskeyUnavailable,
                    onDefaultInputApiError = ::showInputErrorMessage
                )
            )
        // Ties the request to the view lifetime, so detaching cancels routing that has not run
        // yet.
        disposeOnDetach(disposable)
    }

    override fun onLogoClick() {
        // debugRouter is nullable; when it is null the logo click does nothing.
        AuthLibBridge.debugRouter?.go(appContext)
    }

    override fun onOauthClick(service: VkOAuthService) {
        AuthLibBridge.oAuthManager.handleOAuthLogin(service, appContext, null)
    }

    /**
     * Passes the trimmed login so the restore screen gets the same value that was validated.
     */
    override fun onRestoreOpen() {
        signUpRouter.openRestore(RestoreReason.NoAvailableVerificationMethodsError(login.trim()))
    }

    /**
     * Sets the same flow type and useFlowWithoutPassword flag that validatePhoneAndRoute sets
     * before routing, then starts registration.
     */
    override fun onSignUpClicked() {
        RegistrationFunnel.onRegistrationStart()
        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_WITHOUT_PASSWORD)
        signUpData.useFlowWithoutPassword = true
        signUpStrategy.startRegistration()
    }

    /**
     * The input-login event replaces the separate phone and email events when its feature is on,
     * so exactly one of them is logged per response.
     */
    private fun onValidateAccountSuccess(enteredLogin: String, response: VkAuthValidateAccountResponse) {
        if (SakFeatures.Type.FEATURE_VKC_EVENT_INPUT_LOGIN.hasFeatureEnabled()) {
            RegistrationFunnel.onInputLogin()
        }

        // Phone logins get formatted phone strings and can route to registration; email logins
        // only reach the password screen or a not-found error.
        if (response.isPhone) {
            if (!SakFeatures.Type.FEATURE_VKC_EVENT_INPUT_LOGIN.hasFeatureEnabled()) {
                RegistrationFunnel.onInputPhone()
            }

            val sid = response.sid
            val flows = response.flows
            val nextStep = response.nextStep

            // nextStep wins unless this is a multi-account login with the multi-account feature
            // off. For example, isMultiAccountLogin true with the feature off gives !(true &&
            // true), which is false, so the method selector is skipped.
            if (nextStep != null &&
                !(isMultiAccountLogin && !SakFeatures.Type.FEATURE_VKC_SMARTFLOW_MULTIACCOUNT.hasFeatureEnabled())
            ) {
                openMethodSelector(
                    enteredLogin, sid, step = nextStep, true,
                    availableFlows = if (flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.PASSKEY) {
                        flows.drop(1)
                    } else {
                        flows
                    }
                )
                return
            }
            // Without a usable nextStep, a leading PASSKEY opens the passkey check and passes the
            // remaining flows as its fallback.
            if (flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.PASSKEY) {
                openPasskeyFlow(enteredLogin, sid, availableFlows = flows.drop(1), true)
                return
            }

            when {
                // Dispatch uses only the first flow. An empty list, or a first flow not matched
                // here, leaves the phone branch with no navigation.
                flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_REGISTRATION -> {
                    validatePhoneAndRoute(enteredLogin, sid)
                }

                flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_PASSWORD -> {
                    RegistrationFunnel.onAvailableAuthWithoutPassword()
                    // The password screen offers another way to confirm here but not for
                    // NEED_PASSWORD_AND_VALIDATION below.
                    val data = FullscreenPasswordData(
                        login = VkPhoneFormatUtils.formatPhone(
                            appContext,
                            enteredLogin,
                            mode = VkPhoneFormatUtils.PhoneFormatterMode.RUSSIAN_SPECIFIC
                        ),
                        isLoginPhone = true,
                        sid = sid,
                        confirmAnotherWay = true
                    )
                    authRouter.openFullscreenPassword(data)
                }

                flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_VALIDATION -> {
                    validatePhoneForPasskey(enteredLogin, sid)
                }

                flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_PASSWORD_AND_VALIDATION -> {
                    val data = FullscreenPasswordData(
                        login = VkPhoneFormatUtils.formatPhone(
                            appContext,
                            enteredLogin,
                            mode = VkPhoneFormatUtils.PhoneFormatterMode.RUSSIAN_SPECIFIC
                        ),
                        isLoginPhone = true,
                        sid = sid,
                        confirmAnotherWay = false
                    )
                    authRouter.openFullscreenPassword(data)
                }
            }
        } else {
            if (!SakFeatures.Type.FEATURE_VKC_EVENT_INPUT_LOGIN.hasFeatureEnabled()) {
                RegistrationFunnel.onInputEmail()
            }

            val sid = response.sid
            val flows = response.flows
            val nextStep = response.nextStep

            if (nextStep != null &&
                !(isMultiAccountLogin && !SakFeatures.Type.FEATURE_VKC_SMARTFLOW_MULTIACCOUNT.hasFeatureEnabled())
            ) {
                // Unlike the phone branch, flows are passed unchanged. [PASSKEY, NEED_PASSWORD]
                // stays as it is, so the first-flow funnel check in openMethodSelector does not
                // match.
                openMethodSelector(enteredLogin, sid, step = nextStep, false, flows)
                return
            }

            if (flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.PASSKEY) {
                openPasskeyFlow(enteredLogin, sid, availableFlows = flows.drop(1), false)
                return
            }

            when {
                // All three password or validation flows open the same password screen with the
                // raw login and no alternative way.
                flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_PASSWORD ||
                    flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_VALIDATION ||
                    flows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_PASSWORD_AND_VALIDATION -> {
                    val data = FullscreenPasswordData(enteredLogin, false, response.sid, false)
                    authRouter.openFullscreenPassword(data)
                }

                else -> {
                    // Any other first flow, including an empty list or NEED_REGISTRATION, is shown
                    // as an unknown email.
                    RegistrationFunnel.onUserNotFound()
                    view?.showIncorrectEmail()
                }
            }
        }
    }

    /**
     * Internal so handler objects elsewhere in the module can call it. The error is tracked before
     * it is shown, and LoginErrorHandler gets this presenter to act on.
     */
    internal fun handleError(e: CommonApiError) {
        val error = e.error
        AuthErrorsTracker.trackCommonError(e)
        e.show(LoginErrorHandler(error, this))
    }

    /**
     * Records the event and points restore-screen stats at START_WITH_PHONE.
     */
    internal fun onNoAvailableFactors() {
        RegistrationFunnel.onNoAvailableFactors()
        RegistrationFunnel.MethodSelector.setNoAvailableFactorsScreenFieldsForRestore(
            SchemeStatSak.EventScreen.START_WITH_PHONE
        )
    }

    /**
     * The handler gets both the extracted error and the full exception, along with this presenter.
     */
    internal fun onValidatePhoneError(e: CommonApiError) {
        val error = e.error
        e.show(PhoneErrorHandler(error, this, e))
    }

    /**
     * Shared keyboard rule: the keyboard opens only when there are no OAuth buttons to offer.
     */
    internal fun tryToShowKeyboard() {
        if (oauthDelegate.getAvailableOauthServices().isEmpty()) {
            view?.showLoginKeyboard()
        }
    }

    /**
     * An exception thrown while showing the dialog is logged and swallowed, leaving neither the
     * dialog nor the keyboard.
     */
    private fun askUserForCredentials(credentials: VkAuthCredentials) {
        try {
            view?.showUserConfirmCredentialDialog(
                onPositive = {
                    useCredentials(credentials)
                },

                onNegative = {
                    RegistrationFunnel.onSmartLockUseCanceled()
                    tryToShowKeyboard()
                }
            )
        } catch (e: Throwable) {
            VKCLogger.e(e)
        }
    }

    /**
     * The saved password goes into signUpData.forcedPassword for later screens, and the login is
     * resubmitted at once.
     */
    private fun useCredentials(credentials: VkAuthCredentials) {
        RegistrationFunnel.onSmartLockUseAgreed()
        view?.setLogin(credentials.username)
        signUpData.forcedPassword = credentials.password
        // Set after setLogin because the login setter clears this flag; setting it first would be
        // undone by any write to login in between.
        useSavedCredentials = true
        onLoginClicked()
    }

    private fun handleUserNotFound(input: UiErrorData.Input) {
        RegistrationFunnel.onUserNotFound()
        view?.showIncorrectEmail()
    }

    private fun handlePasskeyUnavailable(input: UiErrorData.Input) {
        showPasskeyNotSupportedDialog()
    }

    private fun showInputErrorMessage(input: UiErrorData.Input) {
        view?.showInputError(input.message)
    }

    // region Passkey flows

    private fun validatePhoneForPasskey(phone: String, sid: String?) {
        // Used for phone NEED_VALIDATION. Unlike validatePhoneAndRoute it asks for merge checking
        // and password restore and reports hardware passkey support. On success it marks the auth
        // meta info as silent auth by phone before opening phone validation with login by password
        // allowed.
        RegistrationFunnel.onAvailableAuthWithoutPassword()
        val hasPasskeySupport = PasskeyNativeAvailabilityResolver.isPasskeyAvailableByHardware()

        val observable = ValidatePhoneHelper.validatePhone(
            ValidatePhoneHelper.ValidationInfo(
                sid = sid,
                login = phone,
                checkMerge = true,
                hasPasswordRestore = true,
                passkeySupported = hasPasskeySupport
            ),
            callback = ValidatePhoneHelper.ValidationCallback(SidReceivedTracker)
        )

        // Unlike onLoginClicked, an incorrect phone parameter gets its own error here, and common
        // errors are shown through a handler that receives this presenter.
        val disposable = withProgress(observable)
            .subscribeWithApiErrorHandle(
                commonApiErrorHandler,
                onNext = {
                    signUpData.authMetaInfo =
                        signUpData.authMetaInfo.copy(silentAuthSource = SilentAuthSource.BY_PHONE)
                    validatePhoneRouter.openValidatePhone(phone, it, availableLoginByPassword = true)
                },
                onCommonError = { it.show(ValidatePhoneErrorWithPresenter(this, it)) },
                delegate = DefaultInputApiErrorViewDelegate(
                    onCodePhoneParamPhone = ::handleIncorrectPhone,
                    onCodeNotFound = ::handleIncorrectEmail,
                    onPasskeyAuthError = ::handleUnavailablePasskeyError,
                    onDefaultInputApiError = ::showInputErrorFromInput
                )
            )
        disposeOnDetach(disposable)
    }

    private fun handleUnavailablePasskeyError(input: UiErrorData.Input) {
        showPasskeyNotSupportedDialog()
    }

    private fun showInputErrorFromInput(input: UiErrorData.Input) {
        view?.showInputError(input.message)
    }

    private fun handleIncorrectPhone(input: UiErrorData.Input) {
        view?.showIncorrectPhone()
    }

    private fun handleIncorrectEmail(input: UiErrorData.Input) {
        view?.showIncorrectEmail()
    }

    /**
     * Used for phone NEED_REGISTRATION. All validation options are off. On success it switches
     * stats and signUpData to the password-less flow before ValidatePhoneHelper.routing picks the
     * next screen through signUpStrategy.
     */
    private fun validatePhoneAndRoute(phone: String, sid: String?) {
        val observable = ValidatePhoneHelper.validatePhone(
            ValidatePhoneHelper.ValidationInfo(
                sid = sid,
                login = phone,
                checkMerge = false,
                hasPasswordRestore = false,
                passkeySupported = false
            ),
            callback = ValidatePhoneHelper.ValidationCallback(SidReceivedTracker)
        )
        // This delegate has no passkey handler, so a passkey error falls to reportInputError with
        // its message.
        val disposable = withProgress(observable)
            .subscribeWithApiErrorHandle(
                commonApiErrorHandler,
                onNext = {
                    RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_WITHOUT_PASSWORD)
                    signUpData.useFlowWithoutPassword = true
                    ValidatePhoneHelper.routing(
                        signUpStrategy,
                        ValidatePhoneHelper.OnPhoneEnteredInternalData(
                            phone = phone,
                            phoneValidationResult = it
                        )
                    )
                },
                onCommonError = { it.show(ValidatePhoneErrorDeferred(this, it)) },
                delegate = DefaultInputApiErrorViewDelegate(
                    onCodePhoneParamPhone = ::handleIncorrectPhoneError,
                    onCodeNotFound = ::handleIncorrectEmailError,
                    onDefaultInputApiError = ::reportInputError
                )
            )
        disposeOnDetach(disposable)
    }

    private fun handleIncorrectPhoneError(input: UiErrorData.Input) {
        view?.showIncorrectPhone()
    }

    private fun handleIncorrectEmailError(input: UiErrorData.Input) {
        view?.showIncorrectEmail()
    }

    private fun reportInputError(input: UiErrorData.Input) {
        view?.showInputError(input.message)
    }

    /**
     * The dialog cannot be dismissed by cancelling, so one of the two buttons must be chosen. The
     * restore button passes the login property as it stands, without trimming.
     */
    private fun showPasskeyNotSupportedDialog() {
        RegistrationFunnel.passkeyAlertKeysNotSupported()
        view?.showDialog(
            title = getString(com.vk.auth.common.R.string.vk_passkey_not_supported_on_device),
            message = getString(com.vk.auth.common.R.string.vk_passkey_try_another_device_or_restore),
            textPositiveButton = getString(com.vk.auth.common.R.string.close),
            positiveButtonListener = {
                RegistrationFunnel.proceedDialogReturnAlertKeysNotSupported()
            },
            textNegativeButton = getString(com.vk.auth.common.R.string.vk_passkey_restore_account),
            negativeButtonListener = {
                authRouter.openRestore(RestoreReason.PasskeyIsUnavailable(login))
            },
            isCancelable = false
        )
    }

    /**
     * Reached only when the first flow was PASSKEY, and it receives the flows after it. With a
     * null sid it only logs and no screen opens.
     */
    private fun openPasskeyFlow(
        login: String,
        sid: String?,
        availableFlows: List<VkAuthValidateAccountResponse.ValidateAccountFlow>,
        isPhoneLogin: Boolean
    ) {
        if (sid == null) {
            VKCLogger.e("[PhoneValidationManager] null sid for passkey flow")
            return
        }
        // Maps the next remaining flow to a fallback. For example, [PASSKEY, NEED_VALIDATION]
        // becomes [NEED_VALIDATION], which gives PHONE; an empty remainder gives RESTORE.
        val alternative = when {
            availableFlows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_PASSWORD_AND_VALIDATION ->
                PasskeyAlternative.PASSWORD_ONLY

            availableFlows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_VALIDATION ->
                PasskeyAlternative.PHONE

            availableFlows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_PASSWORD ->
                PasskeyAlternative.PASSWORD

            else -> PasskeyAlternative.RESTORE
        }
        // The web auth screen uses the verification flow only when the fallback is RESTORE.
        val passkeyInfo = PasskeyCheckInfo(
            login = login,
            sid = sid,
            alternative = alternative,
            webAuthScreen = PasskeyWebAuthScreen.fromFlowType(
                isVerificationFlow = alternative == PasskeyAlternative.RESTORE
            ),
            isLoginPhone = isPhoneLogin
        )
        authRouter.openPasskeyCheck(passkeyInfo)
    }

    // endregion

    // region Method Selector

    private fun openMethodSelector(
        login: String,
        sid: String?,
        step: VkAuthValidateAccountResponse.NextStep?,
        isPhoneLogin: Boolean,
        availableFlows: List<VkAuthValidateAccountResponse.ValidateAccountFlow>
    ) {
        // Three preconditions (step, sid and a mappable verification method), each of which only
        // logs and returns, leaving the user on the login screen.
        if (step == null) {
            VKCLogger.e("[PhoneValidationManager] null next_step for method selector flow")
            return
        }
        if (sid == null) {
            VKCLogger.e("[PhoneValidationManager] null sid for method selector flow")
            return
        }
        val verificationMethod = step.verificationMethod?.mapToDomain()
        if (verificationMethod == null) {
            VKCLogger.e("[PhoneValidationManager] null verification method for method selector flow")
            return
        }

        // The flow type is set before dispatch, even when the method kind turns out to be
        // unhandled below. With the feature off, the without-password event fires only when the
        // first flow is NEED_VALIDATION or NEED_PASSWORD.
        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.TG_FLOW)
        if (SakFeatures.Type.FEATURE_VKC_EVENT_WITHOUT_PASSWORD.hasFeatureEnabled()) {
            RegistrationFunnel.onAvailableAuthWithoutPassword()
        } else {
            if (availableFlows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_VALIDATION || availableFlows.firstOrNull() == VkAuthValidateAccountResponse.ValidateAccountFlow.NEED_PASSWORD) {
                RegistrationFunnel.onAvailableAuthWithoutPassword()
            }
        }

        val externalId = step.externalId
        val factorsNumber = step.factorsNumber
        val hasAnotherMethodForVerification = step.hasAnotherVerificationMethods

        // The mapped method is either a VerificationMethodTypes value or
        // AdditionalVerificationMethods.LIBVERIFY; any other value opens nothing.
        when (verificationMethod) {
            is VerificationMethodTypes -> when (verificationMethod) {
                VerificationMethodTypes.EMAIL,
                VerificationMethodTypes.SMS,
                VerificationMethodTypes.CALLRESET,
                VerificationMethodTypes.RESERVE_CODE,
                VerificationMethodTypes.CODEGEN,
                VerificationMethodTypes.PUSH -> {
                    // For email the raw login is also used as the masked value; for phone the mask
                    // comes from the formatter.
                    val screenData = if (isPhoneLogin) {
                        VerificationScreenData.Phone(
                            phone = login,
                            maskedPhone = VkPhoneFormatUtils.formatPhone(
                                appContext,
                                login,
                                mode = VkPhoneFormatUtils.PhoneFormatterMode.RUSSIAN_SPECIFIC
                            ),
                            sid = sid,
                            hasAnotherVerificationMethods = hasAnotherMethodForVerification
                        )
                    } else {
                        VerificationScreenData.Email(
                            login = login,
                            maskedEmail = login,
                            sid = sid,
                            hasAnotherVerificationMethods = hasAnotherMethodForVerification
                        )
                    }
                    authRouter.openOTPMethodSelectorCheck(screenData, verificationMethod)
                }

                // Offers another way to confirm only when the step reports other methods. The
                // stats fields are set after the screen is opened.
                VerificationMethodTypes.PASSWORD -> {
                    authRouter.openPasswordMethodSelectorCheck(
                        FullscreenPasswordData(
                            login = login,
                            isLoginPhone = isPhoneLogin,
                            sid = sid,
                            confirmAnotherWay = hasAnotherMethodForVerification
                        )
                    )
                    RegistrationFunnel.MethodSelector
                        .setFullscreenPasswordScreenFields(VerificationStatFlow.AUTH.toRegistrationField())
                }

                // Falls back to the method selector when other methods exist; otherwise it falls
                // back to restore with the verification web screen, matching openPasskeyFlow.
                VerificationMethodTypes.PASSKEY -> {
                    authRouter.openPasskeyCheck(
                        PasskeyCheckInfo(
                            login = login,
                            sid = sid,
                            alternative = if (hasAnotherMethodForVerification) {
                                PasskeyAlternative.METHOD_SELECTOR
                            } else {
                                PasskeyAlternative.RESTORE
                            },
                            isLoginPhone = isPhoneLogin,
                            webAuthScreen = PasskeyWebAuthScreen.fromFlowType(!hasAnotherMethodForVerification)
                        )
                    )
                }

                else -> {}
            }
            // Libverify needs externalId, factorsNumber and a phone login. Each missing condition
            // only logs, and the checks also smart-cast both values to non-null for the else
            // branch.
            AdditionalVerificationMethods.LIBVERIFY -> when {
                externalId == null -> {
                    VKCLogger.e("[PhoneValidationManager] null external_id for libverify in method selector flow")
                }

                factorsNumber == null -> {
                    VKCLogger.e("[PhoneValidationManager] null service_code for libverify in method selector flow")
                }

                !isPhoneLogin -> {
                    VKCLogger.e("[PhoneValidationManager] the libverify method uses a non-phone login")
                }

                else -> {
                    val libverifyMethodSelectorCheckScreenData =
                        OpenLibverifyByMethodSelectorFlowInfo(
                            phone = login,
                            sid = sid,
                            hasAnotherVerificationMethods = hasAnotherMethodForVerification,
                            externalId = externalId,
                            factorsNumber = factorsNumber
                        )
                    // Inside with, bare sid, externalId and factorsNumber would bind to the locals
                    // of the same names, which take precedence over receiver members. The explicit
                    // this. reads the info object's copies, which hold the same values.
                    with(libverifyMethodSelectorCheckScreenData) {
                        authRouter.openLibVerifyMethodSelectorCheck(
                            LibverifyScreenData.fromApiResponse(
                                VerificationScreenData.Phone(
                                    phone = phone,
                                    maskedPhone = VkPhoneFormatUtils.formatPhone(
                                        appContext,
                                        phone,
                                        mode = VkPhoneFormatUtils.PhoneFormatterMode.RUSSIAN_SPECIFIC
                                    ),
                                    sid = this.sid,
                                    hasAnotherVerificationMethods = hasAnotherVerificationMethods
                                ),
                                this.sid,
                                this.externalId,
                                this.factorsNumber
                            )
                        )
                    }
                }
            }
            else -> {}
        }
    }

    // endregion

    companion object {
        /**
         * The two codes must differ so onActivityResult can tell the confirm path from the direct
         * path; any other code goes to BaseAuthPresenter.
         */
        private const val REQUEST_CODE_CREDENTIALS_GET = 16843
        private const val REQUEST_CODE_CREDENTIALS_ASK = 16844
    }
}
