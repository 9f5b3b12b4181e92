/*
 * Provides the RequestDurationAnalytics service to the SetUpService base by building a
 * RequestDurationAnalyticsImpl from the application.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.util.analytics.RequestDurationAnalyticsImpl

class SetUpRequestDurationAnalytics : SetUpService<RequestDurationAnalytics>(RequestDurationAnalytics::class.java) {

    override fun onCreateServiceImpl(application: MailApplication): RequestDurationAnalytics {
        return RequestDurationAnalyticsImpl(application)
    }
}
