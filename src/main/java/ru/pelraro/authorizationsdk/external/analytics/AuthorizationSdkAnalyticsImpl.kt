/*
 * Turns typed analytics callbacks from the captcha, one-time-code, Google sign-in, second-factor
 * and account-migration flows into name-plus-string-map events for the host's AuthAnalyticsSdk.
 * Every override picks a fixed event name and an optional map of string parameters, then hands
 * both to sendEvent. sendEvent adds the stability marker and forwards the result to the injected
 * consumer. The class holds no state beyond that consumer, so the callbacks can arrive in any
 * order, and each one produces exactly one onAnalyticEvent call.
 */
package ru.pelraro.authorizationsdk.external.analytics

import ru.pelraro.authorizationsdk.presentation.captcha.analytics.LudwigCaptchaAnalyticEvents
import ru.pelraro.authorizationsdk.presentation.externalmigration.analytics.ExternalAccMigrationAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.authorizationsdk.presentation.onetimecode.analytics.OneTimeCodeAnalyticEvents
import ru.pelraro.authorizationsdk.presentation.secondfactor.analytics.SecondFactorAnalytics
import javax.inject.Inject

/**
 * Класс-адаптер для событий аналитики.
 * Все события содержат информацию о стабильности версии.
 */
class AuthorizationSdkAnalyticsImpl @Inject constructor(externalAnalyticsConsumer: AuthAnalyticsSdk) :
    LudwigCaptchaAnalyticEvents,
    OneTimeCodeAnalyticEvents,
    GoogleNativeAnalyticEvents,
    SecondFactorAnalytics,
    ExternalAccMigrationAnalytics {

    /**
     * This is the only outlet for events, and sendEvent is its only user.
     */
    private val analyticsConsumer = externalAnalyticsConsumer

    /**
     * Every override goes through here. params defaults to null, so events without parameters can
     * pass just a name.
     */
    private fun sendEvent(name: String, params: Map<String, String>? = null) {
        // toMutableMap copies the caller's map, which is usually a read-only mapOf and cannot be
        // changed in place. A null params becomes an empty map, so the marker is still sent.
        val map = params?.toMutableMap() ?: mutableMapOf()
        // This entry is written after the copy, so it overrides any caller entry with the same
        // key. Example: {action=success} goes out as {action=success, new_auth_sdk=true}, and null
        // goes out as {new_auth_sdk=true}.
        map[STABILITY_KEY] = STABILITY_VERSION
        // The map passed on is never null, even though the interface allows null params.
        analyticsConsumer.onAnalyticEvent(name, map)
    }

    override fun trackScreenShown() {
        sendEvent(NAME_SECOND_FACTOR_DIALOG, mapOf(ACTION to NEGATIVE))
    }

    override fun trackBackClick() {
        sendEvent(NAME_SECOND_FACTOR_DIALOG, mapOf(ACTION to "show"))
    }

    override fun trackResendClick() {
        sendEvent(NAME_SECOND_FACTOR_DIALOG, mapOf(ACTION to POSITIVE))
    }

    override fun trackLoginClick(isXmail: Boolean) {
        sendEvent(NAME_SECOND_FACTOR_USER_ACTION, mapOf(ACTION to "show", IS_XMAIL to isXmail.toString()))
    }

    override fun trackSwitchToPassword(isXmail: Boolean) {
        sendEvent(NAME_SECOND_FACTOR_USER_ACTION, mapOf(ACTION to SWITCH_TO_PASS, IS_XMAIL to isXmail.toString()))

    }

    override fun trackCodeEntered(isXmail: Boolean) {
        sendEvent(NAME_SECOND_FACTOR_USER_ACTION, mapOf(ACTION to FAIL, IS_XMAIL to isXmail.toString()))

    }

    override fun trackSendCodeClick(isXmail: Boolean) {
        sendEvent(NAME_SECOND_FACTOR_USER_ACTION, mapOf(ACTION to ERROR, IS_XMAIL to isXmail.toString()))
    }

    override fun trackError(isXmail: Boolean) {
        sendEvent(NAME_SECOND_FACTOR_USER_ACTION, mapOf(ACTION to ERROR, IS_XMAIL to isXmail.toString()))
    }

    override fun trackSuccess(isXmail: Boolean) {
        // The flag is sent as the string "true" or "false", because the consumer accepts only
        // String values.
        sendEvent(NAME_SECOND_FACTOR_USER_ACTION, mapOf(ACTION to SUCCESS, IS_XMAIL to isXmail.toString()))
    }

    /**
     * Event names, parameter keys and action values live here as String constants, because every
     * map the consumer receives is String to String.
     */
    companion object {
        //отправлять для каждого события поле stability метрики
        private const val STABILITY_KEY = "new_auth_sdk"
        /**
         * This is the string "true" rather than a Boolean, because every map value must be a
         * String.
         */
        private const val STABILITY_VERSION = "true"

        private const val NAME_LUDWIG_CRITICAL_ERROR = "LudwigEvent_critical_error"
        private const val NAME_LUDWIG_CAPTCHA_SHOW = "LudwigEvent_captcha_show"
        private const val NAME_LUDWIG_CAPTCHA_CANCEL = "LudwigEvent_captcha_canceled"
        private const val NAME_LUDWIG_BAD_NETWORK_EVENT = "LudwigEvent_bad_network_connection"
        private const val NAME_LUDWIG_SUCCESS_DONE_EVENT = "LudwigEvent_captcha_success_done"
        private const val NAME_LUDWIG_WEB_VIEW_UPDATE_DIALOG_SHOW = "LudwigEvent_webview_upd_dial_show"
        private const val NAME_LUDWIG_WEB_VIEW_UPDATE_DIALOG_POSITIVE = "LudwigEvent_webview_upd_dial_positive"
        private const val NAME_LUDWIG_WEB_VIEW_UPDATE_DIALOG_NEGATIVE = "LudwigEvent_webview_upd_dial_negative"
        /**
         * These two are internal rather than private, so other code in the same module can refer
         * to these event names.
         */
        internal const val NAME_SECOND_FACTOR_DIALOG = "SecondFact_Upd_WView_Dial"
        internal const val NAME_SECOND_FACTOR_USER_ACTION = "SecondFact_Action"

        /**
         * The captcha callbacks attach these keys for the elapsed time and for the WebView
         * DOM-storage setting.
         */
        private const val DURATION_MLS_TAG = "duration_mls"
        private const val WEBVIEW_IS_DOM_ENABLED = "is_dom_storage_enabled"
        private const val POSITIVE = "positive"
        private const val NEGATIVE = "negative"
        private const val ACTION = "action"
        private const val IS_XMAIL = "is_xmail"
        private const val SWITCH_TO_PASS = "switch_to_pass"
        private const val SUCCESS = "success"
        private const val ERROR = "error"
        private const val FAIL = "fail"


        private const val ACTION_ERROR = "error"
        private const val ACTION_FAIL = "fail"
        private const val ACTION_CLOSED = "closed"
        private const val ACTION_ERROR_DIALOG_START = "error_dialog_start"
        private const val ACTION_ERROR_DIALOG_CLOSED = "error_dialog_closed"
        private const val ACTION_RESOLUTION_START = "resolution_start"
        private const val ACTION_RESOLUTION_RESULT_SUCCESS = "resolution_result_success"
        private const val ACTION_SIGN_IN_CANCELED = "sign_in_canceled"
        private const val ACTION_SIGN_IN_ERROR = "sign_in_error"
        private const val ACTION_SIGN_IN_REQUIRED_RESOLUTION = "sign_in_required_resolution"
        private const val ACTION_SIGN_IN_SUCCESS = "sign_in_success"
        private const val ACTION_SWITCH_TO_WEB_AUTH = "switch_to_web_auth"
        private const val ACTION_WEBVIEW_CLOSE = "webview_close"
        private const val ACTION_WEBVIEW_SHOWED = "webview_showed"
        private const val ACTION_NEGATIVE = "negative"
        private const val ACTION_SUCCESS = "success"
        private const val ACTION_START_SIGN_IN_ACTIVITY = "start_sign_in_activity"
        private const val ACTION_SHOWED = "showed"

        /**
         * All one-time-code action events share this name and carry the originating resource under
         * the source key.
         */
        private const val NAME_ONE_TIME_CODE_ACTION = "OneTimeCode_Action"
        private const val REASON = "reason"
        private const val ERROR_MSG = "error_msg"
        private const val SOURCE = "source"

        /**
         * Google sign-in uses two names: the view name only for opening the screen, and
         * NAME_GOOGLE_AUTH with an action value for every later step.
         */
        private const val NAME_GOOGLE_AUTH = "GoogleAuth"
        private const val NAME_GOOGLE_AUTH_VIEW = "GoogleAuth_View"

    }

    /**
     * The key "error" is a literal here, and the Boolean is sent as a string. Example: ("timeout",
     * false) yields {error=timeout, is_dom_storage_enabled=false, new_auth_sdk=true}.
     */
    override fun ludwigCriticalError(error: String, isDomStorageEnabled: Boolean) {
        sendEvent(NAME_LUDWIG_CRITICAL_ERROR, mapOf("error" to error, WEBVIEW_IS_DOM_ENABLED to isDomStorageEnabled.toString()))
    }

    /**
     * Ludwig events without parameters rely on sendEvent's null default, so only the stability
     * entry is sent.
     */
    override fun ludwigCaptchaShow() {
        sendEvent(NAME_LUDWIG_CAPTCHA_SHOW)
    }

    override fun ludwigWebViewUpdDialogShow() {
        sendEvent(NAME_LUDWIG_WEB_VIEW_UPDATE_DIALOG_SHOW)
    }

    override fun ludwigWebViewUpdDialogPositive() {
        sendEvent(NAME_LUDWIG_WEB_VIEW_UPDATE_DIALOG_POSITIVE)
    }

    override fun ludwigWebViewUpdDialogNegative() {
        sendEvent(NAME_LUDWIG_WEB_VIEW_UPDATE_DIALOG_NEGATIVE)
    }

    /**
     * The duration goes out as a decimal string; for example, 1500L becomes "1500". Nothing here
     * checks the value, so zero or negative durations pass through unchanged.
     */
    override fun captchaCanceled(durationMls: Long, isDomStorageEnabled: Boolean) {
        sendEvent(
            NAME_LUDWIG_CAPTCHA_CANCEL, mapOf(
                DURATION_MLS_TAG to durationMls.toString(),
                WEBVIEW_IS_DOM_ENABLED to isDomStorageEnabled.toString()
            )
        )
    }

    override fun ludwigBadNetworkConnection() {
        sendEvent(NAME_LUDWIG_BAD_NETWORK_EVENT)
    }

    /**
     * This has the same parameter shape as captchaCanceled; only the event name differs.
     */
    override fun captchaSuccessDone(durationMls: Long, isDomStorageEnabled: Boolean) {
        sendEvent(
            NAME_LUDWIG_SUCCESS_DONE_EVENT, mapOf(
                DURATION_MLS_TAG to durationMls.toString(),
                WEBVIEW_IS_DOM_ENABLED to isDomStorageEnabled.toString()
            )
        )
    }

    /**
     * This is the only event under the view name. It carries no action, only the stability entry.
     */
    override fun openGoogleAuth() {
        sendEvent(NAME_GOOGLE_AUTH_VIEW)
    }

    override fun googleAuthClosed() {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_CLOSED))
    }

    /**
     * The reason text is forwarded as given, with no trimming or checking.
     */
    override fun googleSwitchToWebView(reason: String) {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_SWITCH_TO_WEB_AUTH, REASON to reason))
    }

    override fun googleNoResolutionShowErrorDialog() {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_ERROR_DIALOG_START))
    }

    override fun googleResolutionResultSuccess() {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_RESOLUTION_RESULT_SUCCESS))
    }

    override fun startGoogleResolution() {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_RESOLUTION_START))
    }

    override fun googleErrorDialogClosed() {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_ERROR_DIALOG_CLOSED))
    }

    override fun googleResultCancelled() {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_SIGN_IN_CANCELED))
    }

    /**
     * errorMsg goes out verbatim under error_msg, so whatever text the caller passes reaches the
     * consumer.
     */
    override fun googleSignInError(errorMsg: String) {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_SIGN_IN_ERROR, ERROR_MSG to errorMsg))
    }

    override fun googleSignInRequiredResolution() {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_SIGN_IN_REQUIRED_RESOLUTION))
    }

    override fun googleSignInSuccess() {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_SIGN_IN_SUCCESS))
    }

    override fun startGoogleSignInActivity() {
        sendEvent(NAME_GOOGLE_AUTH, mapOf(ACTION to ACTION_START_SIGN_IN_ACTIVITY))
    }

    /**
     * resource is sent under the source key in all six one-time-code action events, which lets the
     * consumer split them by origin.
     */
    override fun oneTimeCodeStart(resource: String) {
        sendEvent(NAME_ONE_TIME_CODE_ACTION, mapOf(ACTION to ACTION_WEBVIEW_SHOWED, SOURCE to resource))
    }

    override fun oneTimeCodeError(resource: String) {
        sendEvent(NAME_ONE_TIME_CODE_ACTION, mapOf(ACTION to ACTION_ERROR, SOURCE to resource))
    }

    override fun oneTimeCodeFail(resource: String) {
        sendEvent(NAME_ONE_TIME_CODE_ACTION, mapOf(ACTION to ACTION_FAIL, SOURCE to resource))
    }

    override fun oneTimeCodeSuccess(resource: String) {
        sendEvent(NAME_ONE_TIME_CODE_ACTION, mapOf(ACTION to ACTION_SUCCESS, SOURCE to resource))
    }

    override fun oneTimeCodeSwitchToPass(resource: String) {
        // This reuses the second-factor SWITCH_TO_PASS value, so both flows report the same action
        // string under different event names.
        sendEvent(NAME_ONE_TIME_CODE_ACTION, mapOf(ACTION to SWITCH_TO_PASS, SOURCE to resource))
    }

    override fun oneTimeCodeWebViewClose(resource: String) {
        sendEvent(NAME_ONE_TIME_CODE_ACTION, mapOf(ACTION to ACTION_WEBVIEW_CLOSE, SOURCE to resource))
    }

    /**
     * The event name is an inline literal rather than a companion constant, and it must match the
     * literal in the dialog's other event for the two to be grouped.
     */
    override fun oneTimeCodeWebViewOpen() {
        sendEvent("OneTimeCode_UpdateWebViewDialog", mapOf(ACTION to ACTION_SHOWED))
    }

    override fun oneTimeCodeShown() {
        sendEvent("OneTimeCode_UpdateWebViewDialog", mapOf(ACTION to ACTION_NEGATIVE))
    }

    /**
     * The three migration events share one parameter shape: mode under type and login under
     * login_email, both passed through unchanged.
     */
    override fun onMigrationFailed(
        mode: String,
        login: String
    ) {
        sendEvent(
            "Xmail_Popup_Bad_initialization",
            mapOf("type" to mode, "login_email" to login)
        )
    }

    override fun onMigrationCompleted(
        mode: String,
        login: String
    ){
        sendEvent(
            "Xmail_Popup_Next_Click",
            mapOf("type" to mode, "login_email" to login)
        )
    }

    override fun onMigrationStarted(mode: String, login: String) {
        sendEvent(
            "Xmail_Popup_Show",
            mapOf("type" to mode, "login_email" to login)
        )
    }

}
