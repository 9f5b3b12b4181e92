/*
 * Declares one method per authorization and registration analytics event, with the event's details
 * passed as arguments and no result returned. It extends AuthAnalyticsSdk and
 * GoogleNativeAnalyticEvents, so an implementation must also provide those events. Most
 * registration events take a regForm string, and several take a nullable regEmail.
 */
package ru.pelraro.auth

import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk

/**
 * Аналитика авторизации и регистрации.
 *
 * Экземпляр можно получить через AuthenticatorEntryPoint.analyticsOf(context)
 */
interface Analytics : AuthAnalyticsSdk, GoogleNativeAnalyticEvents {

    fun accountManagerPanelClick()

    fun accountManagerDialogOpened(domains: String)

    fun closeAccountManager()

    fun accountManagerLimitExceeded()

    /**
     * The accounts count is passed as a String, so callers convert the number before calling.
     */
    fun accountManagerResult(accountsCount: String)

    fun smartLockActionLogin(domain: String)

    fun smartLockDialogueView()

    fun smartLockLimitExceeded()

    fun smartLockResult(result: String)

    fun loginView(from: String)

    fun closeSmartLock()

    fun loginFocusLogin(hasFocus: Boolean)

    /**
     * Besides the focus flag, this event also receives a login string.
     */
    fun loginFocusPassword(hasFocus: Boolean, login: String)

    fun loginViewPassword(isChecked: Boolean)

    fun loginCheck()

    fun oAuthNative()

    fun oAuthWebView(provider: String)

    fun loginSignIn()

    fun loginTwoFactorView()

    fun loginTwoFactorSuccess()

    fun loginRestorePassword(wasPasswordError: Boolean, withEmail: Boolean)

    fun manualSettingsLoginView()

    fun manualSettingsLoginSuccess(domain: String)

    fun loginError(domain: String)

    fun loginErrorInvalidLoginOrPassword()

    /**
     * This method is overloaded with the regForm version below, and the number of arguments in the
     * call picks which one runs.
     */
    fun leaveRegistration()

    fun leaveRegistration(regForm: String)

    fun openRegistration(from: String, regForm: String)

    fun registrationView(regForm: String)

    fun registrationLocalChecksPassed(regForm: String)

    /**
     * Reports a whole sign-up attempt in one call: three counters, seven flags and the form.
     * Several Boolean parameters sit next to each other, so a swapped argument in a positional
     * call still compiles. Named arguments in Kotlin avoid this.
     */
    fun registrationSignUp(
        localErrorCount: Int,
        serverErrorsCount: Int,
        nextButtonClicksCount: Int,
        hasEmailAlreadyExistsErrors: Boolean,
        hasNameErrors: Boolean,
        hasSecondNameErrors: Boolean,
        hasGenderErrors: Boolean,
        isSuggestedEmailClicked: Boolean,
        isSuggestedEmailUsed: Boolean,
        isBirthDayChosen: Boolean,
        regForm: String
    )

    fun registrationUserAgreement(isChecked: Boolean, regForm: String)

    fun registrationLoadCaptcha(regForm: String)

    fun registrationNextClick(hasWeakPass: Boolean, regForm: String)

    fun registrationCheckCode(regForm: String)

    /**
     * registrationError has three overloads: the form only, the form with a nullable email, and an
     * error with place and form. A call with two Strings resolves to the email overload, and a
     * call with three Strings resolves to the error one.
     */
    fun registrationError(regForm: String)

    /**
     * regEmail may be null here and in the matching error and success events.
     */
    fun registrationLoadCaptchaSuccess(regForm: String, regEmail: String?)

    fun registrationLoadCaptchaError(regForm: String, regEmail: String?)

    fun registrationError(regForm: String, regEmail: String?)

    fun registrationError(error: String, place: String, regForm: String)

    fun registrationOpenConfirmation(regForm: String)

    fun registrationRequestCode(regForm: String)

    fun registrationSwitchToSms(regForm: String)

    fun registrationSwitchToQuestion(regForm: String)

    fun registrationRequestCallIn(regForm: String)

    fun registrationSuccess(regForm: String, regEmail: String?)

    fun registrationResultSuccess(regForm: String)

    /**
     * This overload takes seven Strings, including isRestore and hasActiveAcc, so flags must be
     * turned into text and the type system does not check argument order.
     */
    fun registrationResultSuccess(
        restoreType: String,
        isRestore: String,
        hasActiveAcc: String,
        from: String,
        regForm: String,
        regEmail: String,
        bindType: String
    )

    fun registrationViewPassword(isChecked: Boolean, regForm: String)

    fun registrationReturnWeakPassword(from: String, regForm: String)

    fun registrationInternetRu()

    fun registrationInternetRuFromDeeplink()

    fun sendLoginSuggestFinish(action: String, login: String, resultOk: Boolean)

    fun registrationOpenConfirmationCallUI()

    fun registrationOpenConfirmationCallIn()

    fun registrationWithCallShowSecondBtn(altAction: String, isCallUI: Boolean)

    fun registrationCaptchaView(from: String)

    fun registrationCaptchaLoadCaptcha()

    fun registrationCaptchaLoadCaptchaSuccess()

    fun registrationCaptchaLoadCaptchaError()

    fun registrationCaptchaRegistrationError()

    fun registrationCaptchaRegistrationCaptchaError()

    fun registrationCaptchaRegistrationSuccess()

    fun registrationCaptchaDoneClick()

    fun registrationCaptchaSwitchToSmsCode()

    fun showPassAuth(serviceType: String)

    fun startAuth(type: String)

    fun mrimDisabledView()

    fun mrimDiabledUnblock()

    fun mrSdkAuth(status: String)

    fun oneTimeCodeError(source: String)

    fun oneTimeCodeClose()

    fun oneTimeCodeView()

    fun oneTimeCodeSwitchToPass(source: String)

    fun oneTimeCodeFail(source: String)

    fun oneTimeCodeSuccess(source: String)

    fun oneTimeCodeWebViewClose(source: String)

    fun oneTimeCodeClick()

    fun onRestorePasswordOpened(isLoginPresent: Boolean)

    fun onRestorePasswordClosed(result: String)

    /**
     * stringToken may be null.
     */
    fun startEmailAuthBySocial(stringToken: String?)

    fun failedTransitionToCookie()

    fun transitionToCookieSuccess()

    fun transitionToOAuthSuccess()

    fun onUnauthorized()

    fun authFailedPasswordsForApps()

    fun onUseLegacyTokenType()

    fun onSuccessDefaultOrForceVKIDAuth()

    fun onVkFixMakeLogoutIfRefreshTokenBreak()

    fun showAccountSuggestSingle(login: String, from: String)

    fun showAccountSuggestMultiple(from: String)

    fun onSkipRegistrationWithVkc()

    /**
     * Carries whether a logout follows, plus the status, request id and error message strings.
     */
    fun refreshAccessTokenFailed(willLogout: Boolean, status: String, requestId: String, errorMsg: String)

    fun onStartWebAuthNAuthorization()

    fun failedTransitionForTwoFactorAccount()

    /**
     * from may be null, unlike the email.
     */
    fun onSuccessVkBind(email: String, from: String?)

    fun onOauthRequestEmailEmptyError()

    fun loadingOAuthWebViewScreen(status: String, errorMessage: String)

    fun failedOAuthTokenRefresh(code: String)

    /**
     * tryCnt is a count, and willRetry tells whether another attempt follows.
     */
    fun failedToRetrieveOAuth(tryCnt: Int, willRetry: Boolean)

    fun failedCgiBinAuth(swaStatus: String)

    /**
     * action may be null, and code is an integer, unlike the String code of
     * failedOAuthTokenRefresh.
     */
    fun loginScreenAuthError(action: String?, code: Int)

    companion object
}
