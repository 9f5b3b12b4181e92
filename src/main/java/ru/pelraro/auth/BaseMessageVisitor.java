/*
 * Implements every Message.Visitor callback with an empty body, so a subclass overrides only the
 * messages it reacts to and all others are ignored. UIAuthVisitor in BaseAuthFragment is such a
 * subclass, overriding the auth-started, error, succeeded, cancelled and failed callbacks. No
 * callback returns a value, so the caller cannot tell whether a message was handled.
 */
package ru.pelraro.auth;

@SuppressWarnings("unused")
public class BaseMessageVisitor implements Message.Visitor {
    @Override
    public void onTokenExchangerGoToSignup(Message msg) {

    }

    @Override
    public void onTokenExchangerGoToLogin(Message msg) {

    }

    @Override
    public void onStartSecondStepNew(Message message) {

    }

    @Override
    public void onStartLoginScreen(Message msg) {
    }

    @Override
    public void onStartLoginScreenForBind(Message msg) {
    }

    @Override
    public void onStartPickAccount(Message msg) {
    }

    @Override
    public void onStartDoRegistration(Message msg) {

    }

    @Override
    public void authenticate(Message msg) {
    }

    @Override
    public void authenticateOauth(Message msg) {
    }

    /**
     * Overridden by UIAuthVisitor to dismiss progress and show an error toast; here the message is
     * ignored.
     */
    @Override
    public void onAuthError3(Message msg) {
    }

    /**
     * Overridden by UIAuthVisitor to show the auth progress dialog bound to the message payload.
     */
    @Override
    public void onAuthStarted3(Message msg) {
    }

    @Override
    public void onStartGoogleAuth(Message msg) {
    }

    @Override
    public void onStartYandexAuth(Message msg) {
    }

    @Override
    public void onStartYahooAuth(Message msg) {
    }

    @Override
    public void onStartVkConnectAuth(Message msg) {
    }

    @Override
    public void onStartOutlookAuth(Message msg) {
    }

    @Override
    public void onRegistrationStarted(Message msg) {
    }

    @Override
    public void onExternalAuthProhibit(Message msg) {
    }

    @Override
    public void onStartSecondStep(Message msg) {
    }

    @Override
    public void onSendServerSettingsFail(Message msg) {

    }

    @Override
    public void onSendServerSettingsSuccess(Message msg) {

    }

    @Override
    public void onSendServerSettingsStarted(Message msg) {
    }

    @Override
    public void onStartSendServerSettings(Message msg) {
    }

    /**
     * Overridden by UIAuthVisitor to set authSucceeded in BaseAuthFragment.
     */
    @Override
    public void onAuthSucceeded2(Message msg) {
    }

    @Override
    public void onAuthCancelled3(Message msg) {
    }

    /**
     * UIAuthVisitor splits this by error_code_additional into the passwords-for-apps failure or
     * the generic failure.
     */
    @Override
    public void onAuthFailed3(Message msg) {
    }

    @Override
    public void onStartCodeAuth(Message msg) {
    }

    @Override
    public void onSmsCodeSendFail(Message msg) {
    }

    @Override
    public void onSmsCodeSendSuccess(Message msg) {
    }

    @Override
    public void onNeedSwitchToPassword(Message msg) {
    }

    @Override
    public void onStartRestorePassword(Message msg) {
    }

    @Override
    public void onNeedSendServerSettings(Message msg) {
    }

    @Override
    public void onTokenExchangerStartLoading(Message msg) {
    }

    @Override
    public void onTokenExchangerStopLoading(Message msg) {
    }

    @Override
    public void onTokenExchangerOpenDialog(Message message) {
    }

    @Override
    public void onTokenExchangerLoginResult(Message message) {
    }

    @Override
    public void onTokenExchangerOpenFragment(Message message) {
    }

    @Override
    public void onTokenExchangerOpenFragmentSingleTop(Message message) {
    }

    @Override
    public void onTokenExchangerPopBackStackIfAllowed(Message message) {
    }
}
