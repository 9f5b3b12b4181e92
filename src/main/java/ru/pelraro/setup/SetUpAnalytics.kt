/*
 * Builds the mail analytics objects and publishes them through the application's Locator. One
 * MailAnalytics instance is shared by the server API adapter, the app analytics and the
 * initializer. The tracker from the Hilt entry point feeds the helper, the app analytics and the
 * send analytics. An EventLogger is located from the Locator, so it must already be registered
 * when this runs.
 */
package ru.pelraro.setup

import dagger.hilt.android.EntryPointAccessors
import ru.pelraro.MailApplication
import ru.pelraro.analytics.EventLogger
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppAnalyticsImpl
import ru.pelraro.analytics.MessageSendAnalytics
import ru.pelraro.analytics.MessageSendAnalyticsImpl
import ru.pelraro.analytics.ServerApiAnalyticsImpl
import ru.pelraro.dependencies.SetUpEntryPoint
import ru.pelraro.serverapi.Analytics
import ru.pelraro.utils.Locator

class SetUpAnalytics : SetUp {
    override fun setUp(app: MailApplication) {
        val analytics = MailAnalytics()
        val locator = Locator.from(app)
        // This registration comes before the Hilt lookup, so the server API analytics are
        // available even if building the later objects fails.
        locator.register(Analytics::class.java, ServerApiAnalyticsImpl(analytics))
        val analyticTracker = EntryPointAccessors.fromApplication(app, SetUpEntryPoint::class.java).analyticTracker()
        val mailAnalyticsHelper = MailAnalyticsKt(analyticTracker)
        val mailAppAnalytics: MailAppAnalytics = MailAppAnalyticsImpl(mailAnalyticsHelper, analytics, analyticTracker)
        val messageSendAnalytics: MessageSendAnalytics = MessageSendAnalyticsImpl(analyticTracker)
        val eventLogger = locator.locate(EventLogger::class.java)
        val mailAnalyticInitializer = MailAnalyticInitializer(analytics, mailAnalyticsHelper)
        // init runs before the initializer and the two analytics interfaces are registered, so
        // anything that locates them gets objects that are already initialized.
        mailAnalyticInitializer.init(eventLogger)
        locator.register(MailAnalyticInitializer::class.java, mailAnalyticInitializer)
        locator.register(MailAppAnalytics::class.java, mailAppAnalytics)
        locator.register(MessageSendAnalytics::class.java, messageSendAnalytics)

    }
}
