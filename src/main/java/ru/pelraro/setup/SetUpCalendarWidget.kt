/*
 * Sets up the calendar widget so that failures in its own error reporting never escape. Each
 * helper that fetches a dependency (analytics, asserter, asserter config factory, log collector)
 * catches any Throwable, logs it and falls back to a stub or default instance. The asserter,
 * config-factory and log-collector helpers also send an init error type to widget analytics.
 * Asserting an error builds an asserter through the config factory, and a failing config factory
 * asserts in turn, so a flag guards that re-entry.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.asserters.EmptyAsserter
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.calendar.widget.CalendarWidgetAnalyticsImpl
import ru.pelraro.calendar.widget.ErrorInitializeType
import ru.pelraro.calendar.widget.analytics.CalendarWidgetAnalytics
import ru.pelraro.calendar.widget.analytics.StubCalendarWidgetAnalytics
import ru.pelraro.calendar.widget.utils.WidgetsUtils
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.asserter.AsserterConfigFactoryImpl
import ru.pelraro.util.log.EmptyLogCollector
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

class SetUpCalendarWidget : SetUp {
    /**
     * True only while createAsserterConfigFactory is asserting its own failure; a nested call made
     * in that window returns the default factory at once instead of reporting again.
     */
    private var isAssertingConfigFactoryError = false

    /**
     * Falls back to StubCalendarWidgetAnalytics if the app analytics dependency cannot be
     * obtained, so callers such as reportInitError always get an object to track with.
     */
    private fun createAnalytics(app: MailApplication, isAnalyticsLimited: Boolean): CalendarWidgetAnalytics {
        return try {
            val analytics = MailAppDependencies.analytics(app)
            CalendarWidgetAnalyticsImpl(analytics, isAnalyticsLimited)
        } catch (e: Throwable) {
            MailApplication.LOG.e("We don't have analytics instance. CalendarWidgetSetUpError.", e)
            StubCalendarWidgetAnalytics()
        }
    }

    /**
     * The asserter is built from the config named SetUpCalendarWidgetInitFail; if building it
     * throws, the failure goes to analytics as ERROR_INIT_ASSERTER and an EmptyAsserter is
     * returned.
     */
    private fun createAsserter(app: MailApplication): Asserter {
        return try {
            AsserterFactory.create(createAsserterConfigFactory(app).createByName("SetUpCalendarWidgetInitFail"))
        } catch (e: Throwable) {
            MailApplication.LOG.e("We don't have Asserter instance. CalendarWidgetSetUpError.", e)
            reportInitError(app, ErrorInitializeType.ERROR_INIT_ASSERTER)
            EmptyAsserter()
        }
    }

    /**
     * Falls back to AsserterConfigFactoryImpl whenever the Portal factory throws. The first
     * failure is also logged, reported and asserted, which re-enters this method through
     * createAsserter.
     */
    private fun createAsserterConfigFactory(app: MailApplication): AsserterConfigFactory {
        return try {
            Portal.getAsserterConfigFactory()
        } catch (e: Throwable) {
            // Trace of a failing Portal: the outer call sets the flag and asserts, createAsserter
            // calls back here, Portal throws again, and this line returns the default factory so
            // the recursion stops after one level.
            if (isAssertingConfigFactoryError) return AsserterConfigFactoryImpl(app)
            val type = ErrorInitializeType.ERROR_INIT_ASSERT_CONFIG_FACTORY
            MailApplication.LOG.e("On do action with ${type.name} type. CalendarWidgetSetUpError.", e)
            reportInitError(app, type)
            isAssertingConfigFactoryError = true
            try {
                assertInitError(app, e, type)
            } finally {
                isAssertingConfigFactoryError = false
            }
            AsserterConfigFactoryImpl(app)
        }
    }

    private fun createLogCollector(app: MailApplication): LogCollector {
        return try {
            Locator.from(app).locate(LogCollector::class.java)
        } catch (e: Throwable) {
            MailApplication.LOG.e("We don't have LogCollector instance. CalendarWidgetSetUpError.", e)
            reportInitError(app, ErrorInitializeType.ERROR_INIT_LOG_COLLECTOR)
            EmptyLogCollector()
        }
    }

    /**
     * Sends the error type code to widget analytics together with the results of the two
     * WidgetsUtils checks, using unlimited analytics.
     */
    private fun reportInitError(app: MailApplication, type: ErrorInitializeType) {
        val widgetsUtils: WidgetsUtils = WidgetsUtils
        val isAgendaInstalled: Boolean = widgetsUtils.isWidgetAvailable(app)
        val isDayInstalled: Boolean = widgetsUtils.isWidgetSupported(app)
        createAnalytics(app, isAnalyticsLimited = false).trackWidgetState(
            type.type, isAgendaInstalled, isDayInstalled
        )
    }

    /**
     * Builds a description from the log collector and reports the error with the widget checks and
     * an optional suffix; every dependency here comes from the fallback helpers above.
     */
    private fun assertInitError(
        app: MailApplication,
        error: Throwable,
        type: ErrorInitializeType,
        appendToMessage: String = ""
    ) {
        val asserter = createAsserter(app)
        val description = Descriptions.log(createLogCollector(app))
        val widgetsUtils: WidgetsUtils = WidgetsUtils
        val isAgendaInstalled: Boolean = widgetsUtils.isWidgetAvailable(app)
        val isDayInstalled: Boolean = widgetsUtils.isWidgetSupported(app)
        asserter.report(
            "Locator is not ready to initialize with type = ${type.name}." +
                    " Agenda calendar widget installed = $isAgendaInstalled" +
                    "Current day calendar widget installed = $isDayInstalled. $appendToMessage",
            error,
            description
        )
    }

    /**
     * On any failure, the order is log first, then the analytics report, then the asserter.
     */
    override fun setUp(app: MailApplication) {
        val type = ErrorInitializeType.ERROR_INIT_GENERAL
        try {
        } catch (e: Throwable) {
            MailApplication.LOG.e("On do action with ${type.name} type. CalendarWidgetSetUpError.", e)
            reportInitError(app, type)
            assertInitError(app, e, type)
        }
    }
}
