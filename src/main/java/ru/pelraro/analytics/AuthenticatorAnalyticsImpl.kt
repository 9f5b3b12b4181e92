/*
 * Adapts the authentication module's Analytics callbacks to the mail app's two reporting objects,
 * MailAnalytics and MailAppAnalytics. Every method makes exactly one call on one of the two
 * delegates. Which delegate gets the call is fixed per method, so the same kind of event may land
 * in different sinks depending on the overload used. Some methods add a fixed label, such as an
 * action or status string, or turn a null argument into an empty string before forwarding. The
 * only shared state is the two constructor-held delegates, and no call order is required.
 */
package ru.pelraro.analytics

import ru.pelraro.auth.Analytics

/**
 * Holds the two delegates for its whole lifetime. Registration, login, smart lock, account
 * manager, captcha and one-time-code events mostly go to analytics, while Google sign-in,
 * restore-password, token-type and migration events go to appAnalytics.
 */
class AuthenticatorAnalyticsImpl(
    private val analytics: MailAnalytics,
    private val appAnalytics: MailAppAnalytics
) : Analytics {
    /**
     * Both the event name and the params map are forwarded unchanged.
     */
    override fun onAnalyticEvent(eventName: String, params: Map<String, String>) {
        // The generic event entry point goes to appAnalytics' external-account-migration handler,
        // so every event name sent through here is recorded under that handler, whatever its
        // value.
        appAnalytics.onExternalAccountMigrationEvent(eventName, params)
    }

    override fun closeAccountManager() {
        analytics.closeAccountManagerAction()
    }

    /**
     * The domains arrive as a single String and are passed as one value, so any joining of several
     * domains happens before this call.
     */
    override fun accountManagerDialogOpened(domains: String) {
        analytics.accountManagerDialogueView(domains)
    }

    /**
     * The count is already a String here, so the caller decides how it is formatted.
     */
    override fun accountManagerResult(accountsCount: String) {
        analytics.checkAccountManagerResult(accountsCount)
    }

    override fun accountManagerLimitExceeded() {
        analytics.accountManagerLimitExceeded()
    }

    override fun accountManagerPanelClick() {
        analytics.accountManagerPanelViewClickAction()
    }

    override fun showAccountSuggestMultiple(from: String) {
        analytics.accountManagerPanelViewMultiple(from)
    }

    /**
     * Argument order is kept as is: login first, then the source screen.
     */
    override fun showAccountSuggestSingle(login: String, from: String) {
        analytics.accountManagerPanelViewSingle(login, from)
    }

    override fun smartLockActionLogin(domain: String) {
        analytics.smartLockActionLogin(domain)
    }

    override fun closeSmartLock() {
        analytics.closeSmartLockAction()
    }

    override fun smartLockDialogueView() {
        analytics.smartLockDialogueView()
    }

    override fun smartLockLimitExceeded() {
        analytics.smartLockLimitExceededState()
    }

    override fun smartLockResult(result: String) {
        analytics.smartLockResult(result)
    }

    override fun createMailAcc() {
        analytics.createMailAccAction()
    }

    override fun authFailedPasswordsForApps() {
        analytics.authFailedPasswordsForApps()
    }

    override fun openRegistration(from: String, regForm: String) {
        analytics.registrationViewActionOpen(from, regForm)
    }

    /**
     * This overload carries no form name and calls the no-argument delegate method, so no regForm
     * is recorded; the overload below records it.
     */
    override fun leaveRegistration() {
        analytics.registrationViewActionLeave()
    }

    override fun leaveRegistration(regForm: String) {
        analytics.registrationViewActionLeave(regForm)
    }

    override fun registrationLocalChecksPassed(regForm: String) {
        analytics.registrationViewLocalChecksPassed(regForm)
    }

    override fun registrationView(regForm: String) {
        analytics.registrationView(regForm)
    }

    /**
     * One of three registrationError overloads, told apart by argument count. This three-argument
     * form goes to analytics.registrationError, the two-argument form goes to
     * analytics.registrationResultError, and the one-argument form goes to
     * appAnalytics.registrationResultError.
     */
    override fun registrationError(error: String, place: String, regForm: String) {
        analytics.registrationError(error, place, regForm)
    }

    override fun registrationNextClick(hasWeakPass: Boolean, regForm: String) {
        analytics.registrationActionRegistrationNextClick(hasWeakPass, regForm)
    }

    override fun registrationReturnWeakPassword(from: String, regForm: String) {
        analytics.registrationViewReturnWeakPassword(from, regForm)
    }

    override fun registrationUserAgreement(isChecked: Boolean, regForm: String) {
        analytics.registrationActionUserAgreement(isChecked, regForm)
    }

    override fun registrationViewPassword(isChecked: Boolean, regForm: String) {
        analytics.registrationViewPassword(isChecked, regForm)
    }

    /**
     * The email is nullable and is passed through as null, not replaced.
     */
    override fun registrationError(regForm: String, regEmail: String?) {
        analytics.registrationResultError(regForm, regEmail)
    }

    /**
     * registrationSuccess and the two registrationResultSuccess overloads below split the same way
     * as the error overloads: both two-or-more-argument forms go to analytics, while the
     * single-regForm form goes to appAnalytics.
     */
    override fun registrationSuccess(regForm: String, regEmail: String?) {
        analytics.registrationResultSuccess(regForm, regEmail)
    }

    /**
     * All seven values are Strings and are forwarded by position. Reordering them here would still
     * compile but would put values under the wrong fields.
     */
    override fun registrationResultSuccess(
        restoreType: String,
        isRestore: String,
        hasActiveAcc: String,
        from: String,
        regForm: String,
        regEmail: String,
        bindType: String
    ) {
        analytics.registrationResultSuccess(
            restoreType,
            isRestore,
            hasActiveAcc,
            from,
            regForm,
            regEmail,
            bindType
        )
    }

    override fun registrationSwitchToQuestion(regForm: String) {
        analytics.registrationSwitchToQuestion(regForm)
    }

    override fun registrationSwitchToSms(regForm: String) {
        analytics.registrationSwitchToSms(regForm)
    }

    override fun registrationOpenConfirmation(regForm: String) {
        analytics.registrationOpenConfirmation(regForm)
    }

    override fun registrationCheckCode(regForm: String) {
        analytics.registrationCheckCode(regForm)
    }

    override fun registrationRequestCode(regForm: String) {
        analytics.registrationRequestCode(regForm)
    }

    /**
     * The eleven values are forwarded by position in declaration order. Several Booleans sit next
     * to each other, so a swapped pair would still compile and would silently mislabel the data.
     */
    override fun registrationSignUp(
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
    ) {
        analytics.registrationSignUp(
            localErrorCount, serverErrorsCount, nextButtonClicksCount, hasEmailAlreadyExistsErrors,
            hasNameErrors, hasSecondNameErrors, hasGenderErrors, isSuggestedEmailClicked,
            isSuggestedEmailUsed, isBirthDayChosen, regForm
        )
    }

    override fun registrationInternetRu() {
        analytics.registrationInternetRu()
    }

    override fun registrationInternetRuFromDeeplink() {
        analytics.registrationInternetRuFromDeeplink()
    }

    /**
     * From here through googleErrorDialogClosed, the Google sign-in events are sent to
     * appAnalytics rather than analytics.
     */
    override fun onOauthRequestEmailEmptyError() {
        appAnalytics.onOauthRequestEmailEmptyError()
    }

    override fun onUnauthorized() {
        appAnalytics.onUnauthorized()
    }

    override fun openGoogleAuth() {
        appAnalytics.openGoogleAuth()
    }

    override fun startGoogleSignInActivity() {
        appAnalytics.startGoogleSignInActivity()
    }

    override fun startGoogleResolution() {
        appAnalytics.startGoogleResolution()
    }

    override fun googleResolutionResultSuccess() {
        appAnalytics.googleResolutionResultSuccess()
    }

    override fun googleSignInSuccess() {
        appAnalytics.googleSignInSuccess()
    }

    override fun googleSignInRequiredResolution() {
        appAnalytics.googleSignInRequiredResolution()
    }

    override fun googleNoResolutionShowErrorDialog() {
        appAnalytics.googleNoResolutionShowErrorDialog()
    }

    override fun googleSignInError(errorMsg: String) {
        appAnalytics.googleSignInError(errorMsg)
    }

    override fun googleAuthClosed() {
        appAnalytics.googleAuthClosed()
    }

    override fun googleResultCancelled() {
        appAnalytics.googleResultCancelled()
    }

    override fun googleSwitchToWebView(reason: String) {
        appAnalytics.googleSwitchToWebView(reason)
    }

    override fun onRestorePasswordOpened(isLoginPresent: Boolean) {
        appAnalytics.onRestorePasswordOpened(isLoginPresent)
    }

    override fun onRestorePasswordClosed(result: String) {
        appAnalytics.onRestorePasswordClosed(result)
    }

    /**
     * A null source becomes an empty string because the delegate takes a non-null value. For
     * example, onSuccessVkBind("a@b", null) forwards ("a@b", "").
     */
    override fun onSuccessVkBind(email: String, from: String?) {
        appAnalytics.onSuccessVkBind(email, from.orEmpty())
    }

    override fun onVkFixMakeLogoutIfRefreshTokenBreak() {
        appAnalytics.onVkFixMakeLogoutIfRefreshTokenBreak()
    }

    override fun onUseLegacyTokenType() {
        appAnalytics.onUseLegacyTokenType()
    }

    override fun onStartWebAuthNAuthorization() {
        appAnalytics.onStartWebAuthNAuthorization()
    }

    /**
     * A null token is likewise turned into "", so the delegate never sees null.
     */
    override fun startEmailAuthBySocial(stringToken: String?) {
        appAnalytics.onStartEmailAuthBySocial(stringToken.orEmpty())
    }

    /**
     * Unlike the two methods above, the nullable action is forwarded unchanged and may arrive as
     * null.
     */
    override fun loginScreenAuthError(action: String?, code: Int) {
        analytics.loginScreenAuthError(action, code)
    }

    /**
     * The success callback maps to the delegate's generic two-factor result method.
     */
    override fun loginTwoFactorSuccess() {
        analytics.loginTwoFactorResult()
    }

    override fun loginTwoFactorView() {
        analytics.loginTwoFactorView()
    }

    override fun loginSignIn() {
        analytics.loginActionSignIn()
    }

    override fun loginErrorInvalidLoginOrPassword() {
        analytics.loginErrorInvalidLoginOrPassword()
    }

    override fun manualSettingsLoginView() {
        analytics.loginManualSettingsView()
    }

    override fun manualSettingsLoginSuccess(domain: String) {
        analytics.loginManualSettingsResult(domain)
    }

    override fun loginRestorePassword(wasPasswordError: Boolean, withEmail: Boolean) {
        analytics.loginActionRestorePassword(wasPasswordError, withEmail)
    }

    override fun loginCheck() {
        analytics.loginActionCheck()
    }

    override fun loginViewPassword(isChecked: Boolean) {
        analytics.loginActionViewPassword(isChecked)
    }

    override fun loginFocusLogin(hasFocus: Boolean) {
        analytics.loginActionFocusLogin(hasFocus)
    }

    override fun loginFocusPassword(hasFocus: Boolean, login: String) {
        analytics.loginActionFocusPassword(hasFocus, login)
    }

    override fun loginView(from: String) {
        analytics.loginView(from)
    }

    override fun mrimDisabledView() {
        analytics.mrimDisabledView()
    }

    override fun mrimDiabledUnblock() {
        analytics.mrimDiabledAction()
    }

    override fun loginError(domain: String) {
        analytics.loginError(domain)
    }

    override fun loginSelectService(serviceName: String) {
        analytics.loginActionSelectService(serviceName)
    }

    override fun oneTimeCodeView() {
        analytics.oneTimeCodeView()
    }

    /**
     * Click and close share one delegate method and differ only in the fixed action label passed
     * to it.
     */
    override fun oneTimeCodeClick() {
        analytics.oneTimeCodeAction("click")
    }

    override fun oneTimeCodeClose() {
        analytics.oneTimeCodeAction("close")
    }

    /**
     * The five source-bearing one-time-code events share oneTimeCode(status, source) and differ
     * only by a fixed status literal. For example, oneTimeCodeSwitchToPass("push") becomes
     * oneTimeCode("switch_to_pass", "push").
     */
    override fun oneTimeCodeError(source: String) {
        analytics.oneTimeCode("error", source)
    }

    override fun oneTimeCodeSwitchToPass(source: String) {
        analytics.oneTimeCode("switch_to_pass", source)
    }

    override fun oneTimeCodeWebViewClose(source: String) {
        analytics.oneTimeCode("webview_close", source)
    }

    override fun oneTimeCodeSuccess(source: String) {
        analytics.oneTimeCode("success", source)
    }

    override fun oneTimeCodeFail(source: String) {
        analytics.oneTimeCode("fail", source)
    }

    override fun onSkipRegistrationWithVkc() {
        analytics.onSkipRegistrationWithVkc()
    }

    override fun onSuccessDefaultOrForceVKIDAuth() {
        analytics.defaultOrForceVKIDAuthSuccess()
    }

    /**
     * The step argument is always the literal "1step"; only serviceType comes from the caller.
     */
    override fun showPassAuth(serviceType: String) {
        analytics.passAuthView(serviceType, "1step")
    }

    override fun oAuthNative() {
        analytics.oAuthNativeEvent()
    }

    override fun oAuthWebView(provider: String) {
        analytics.oAuthWebViewEvent(provider)
    }

    override fun loadingOAuthWebViewScreen(status: String, errorMessage: String) {
        analytics.webViewAuthScreenLoading(status, errorMessage)
    }

    override fun startAuth(type: String) {
        analytics.startAuthAction(type)
    }

    override fun failedCgiBinAuth(swaStatus: String) {
        analytics.cgiBinAuthError(swaStatus)
    }

    /**
     * The two failure directions each have their own delegate method, while the two successes
     * below share one method and carry the direction as a string.
     */
    override fun failedTransitionForTwoFactorAccount(){
        analytics.authTransitionFailedEventTransitionCookieToTokens2Fa()
    }

    override fun failedTransitionToCookie(){
        analytics.authTransitionFailedEventTransitionTokensToCookie()
    }

    /**
     * A success from cookie to tokens is labelled "cookie_to_tokens"; the next method uses
     * "tokens_to_cookie" for the reverse direction.
     */
    override fun transitionToOAuthSuccess() {
        analytics.authTransitionSuccessEvent("cookie_to_tokens")
    }

    override fun transitionToCookieSuccess() {
        analytics.authTransitionSuccessEvent("tokens_to_cookie")
    }

    override fun failedOAuthTokenRefresh(code: String) {
        analytics.oAuthTokenRefreshError(code)
    }

    /**
     * The try count and retry flag are passed as they are, so any numbering of attempts is set by
     * the caller.
     */
    override fun failedToRetrieveOAuth(tryCnt: Int, willRetry: Boolean) {
        analytics.authTransitionFailedEventTransitionCookieToTokens(tryCnt, willRetry)
    }

    /**
     * All four values are forwarded in declaration order; the trailing comma after errorMsg is
     * allowed in Kotlin parameter lists.
     */
    override fun refreshAccessTokenFailed(
        willLogout: Boolean,
        status: String,
        requestId: String,
        errorMsg: String,
    ) {
        analytics.refreshAccessTokenFailedEvent(willLogout, status, requestId, errorMsg)
    }

    override fun mrSdkAuth(status: String) {
        analytics.mrSdkAuthEvent(status)
    }

    /**
     * Forwards to the delegate method registrationReqestCallIn as that method is named.
     */
    override fun registrationRequestCallIn(regForm: String) {
        analytics.registrationReqestCallIn(regForm)
    }

    override fun registrationOpenConfirmationCallUI() {
        analytics.registrationOpenConfirmationCallUI()
    }

    override fun registrationOpenConfirmationCallIn() {
        analytics.registrationOpenConfirmationCallIn()
    }

    /**
     * A single callback is split into two delegate events by the isCallUI flag. For example, (alt,
     * true) goes to registrationWithCallUIShowSecondBtn(alt) and (alt, false) goes to
     * registrationWithCallInShowSecondBtn(alt).
     */
    override fun registrationWithCallShowSecondBtn(altAction: String, isCallUI:Boolean) {
        if (isCallUI) {
            analytics.registrationWithCallUIShowSecondBtn(altAction)
        } else {
            analytics.registrationWithCallInShowSecondBtn(altAction)
        }
    }

    /**
     * This is not an override, so it can only be called through a reference typed as
     * AuthenticatorAnalyticsImpl, not through Analytics.
     */
    fun registrationCheckCaptcha(regForm: String) {
        analytics.registrationCheckCaptcha(regForm)
    }

    override fun registrationLoadCaptcha(regForm: String) {
        analytics.registrationLoadCaptcha(regForm)
    }

    /**
     * The captcha-load result pair keeps a nullable email, passing null through as it does for the
     * registration result methods above.
     */
    override fun registrationLoadCaptchaError(regForm: String, regEmail: String?) {
        analytics.registrationResultLoadCaptchaError(regForm, regEmail)
    }

    override fun registrationLoadCaptchaSuccess(regForm: String, regEmail: String?) {
        analytics.registrationResultLoadCaptchaSuccess(regForm, regEmail)
    }

    /**
     * This single-argument overload goes to appAnalytics, unlike the wider registrationError forms
     * that go to analytics.
     */
    override fun registrationError(regForm: String) {
        appAnalytics.registrationResultError(regForm)
    }

    override fun registrationResultSuccess(regForm: String) {
        appAnalytics.registrationResultSuccess(regForm)
    }

    /**
     * The registration-captcha screen events take no arguments and map one-to-one onto the
     * delegate methods of the same name.
     */
    override fun registrationCaptchaDoneClick() {
        analytics.registrationCaptchaDoneClick()
    }

    override fun registrationCaptchaLoadCaptcha() {
        analytics.registrationCaptchaLoadCaptcha()
    }

    override fun registrationCaptchaLoadCaptchaError() {
        analytics.registrationCaptchaLoadCaptchaError()
    }

    override fun registrationCaptchaLoadCaptchaSuccess() {
        analytics.registrationCaptchaLoadCaptchaSuccess()
    }

    override fun registrationCaptchaRegistrationCaptchaError() {
        analytics.registrationCaptchaRegistrationCaptchaError()
    }

    override fun registrationCaptchaRegistrationError() {
        analytics.registrationCaptchaRegistrationError()
    }

    override fun registrationCaptchaRegistrationSuccess() {
        analytics.registrationCaptchaRegistrationSuccess()
    }

    override fun registrationCaptchaSwitchToSmsCode() {
        analytics.registrationCaptchaSwitchToSmsCode()
    }

    /**
     * The from value names the entry point and is forwarded unchanged.
     */
    override fun registrationCaptchaView(from: String) {
        analytics.registrationCaptchaView(from)
    }

    /**
     * The action, login and result flag are forwarded in the same order they are received.
     */
    override fun sendLoginSuggestFinish(action: String, login: String, resultOk: Boolean) {
        analytics.sendLoginSuggestFinish(action, login, resultOk)
    }

    /**
     * Sent to appAnalytics like the other Google dialog and sign-in events.
     */
    override fun googleErrorDialogClosed() {
        appAnalytics.googleErrorDialogClosed()
    }
}
