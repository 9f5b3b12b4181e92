/*
 * Initialises the Ludwig captcha SDK only when the new auth SDK configuration enables it. The SDK
 * is given a callback that forwards each of its analytics events to the app analytics.
 */
package ru.pelraro.setup

import android.content.Context

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ludvig_captcha.external.LudwigAnalyticsCallback
import ru.pelraro.ludvig_captcha.external.LudwigSdkInitializer

class SetUpLudwigCaptchaSdk : SetUp {
    private fun createAnalyticsCallback(context: Context) = object : LudwigAnalyticsCallback {
        // The analytics instance is located once, when the callback object is created, and then
        // reused for every event.
        private val analytics = MailAppDependencies.analytics(context)
        override fun onAnalyticEvent(eventName: String, params: Map<String, String>) {
            analytics.onLudwigScreenSdkEvent(eventName, params)
        }
    }

    override fun setUp(app: MailApplication) {
        if (ConfigurationRepository.from(app).configuration.newAuthSdkConfig.ludwigCaptchaConfig.isEnabled) {
            LudwigSdkInitializer.initialize(createAnalyticsCallback(app))
        }
    }
}
