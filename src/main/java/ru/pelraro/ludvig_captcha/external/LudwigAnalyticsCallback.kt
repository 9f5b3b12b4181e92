/* Stand-in for the outside Ludwig captcha SDK, which no registry here serves: only the members the app calls. */
package ru.pelraro.ludvig_captcha.external

/** Receives the captcha screens' analytics events. */
interface LudwigAnalyticsCallback {
    fun onAnalyticEvent(eventName: String, params: Map<String, String>)
}
