/*
 * Analytics hooks of the web captcha. The error, cancel and success events carry the DOM storage
 * flag, and the cancel and success events also carry the time on screen in milliseconds.
 */
package ru.pelraro.authorizationsdk.presentation.captcha.analytics

/**
 * Events of the web captcha screen.
 */
interface LudwigCaptchaAnalyticEvents {
    fun ludwigCriticalError(error: String, isDomStorageEnabled: Boolean)
    fun ludwigCaptchaShow()
    fun ludwigWebViewUpdDialogShow()
    fun ludwigWebViewUpdDialogPositive()
    fun ludwigWebViewUpdDialogNegative()
    fun captchaCanceled(durationMls: Long, isDomStorageEnabled: Boolean)
    fun ludwigBadNetworkConnection()
    fun captchaSuccessDone(durationMls: Long, isDomStorageEnabled: Boolean)
}
