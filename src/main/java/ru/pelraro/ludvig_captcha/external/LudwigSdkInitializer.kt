/* Stand-in for the outside Ludwig captcha SDK, which no registry here serves: no captcha screen exists in this build,
 * so initialising only keeps the analytics callback the screens would report to. */
package ru.pelraro.ludvig_captcha.external

object LudwigSdkInitializer {
    @Volatile
    var analyticsCallback: LudwigAnalyticsCallback? = null
        private set

    fun initialize(analyticsCallback: LudwigAnalyticsCallback) {
        this.analyticsCallback = analyticsCallback
    }
}
