/*
 * Turns on Google Analytics automatic activity reports in a coroutine on the app-startup scope,
 * but only when statistics are enabled. A SecurityException from getting or configuring the
 * GoogleAnalytics instance is logged and reported through an asserter created by name, and is not
 * rethrown. When statistics are disabled, the method only logs that initialization was skipped.
 */
package ru.pelraro.setup.action

import ru.pelraro.dependencies.AppStartupScope
import android.app.Application
import com.google.android.gms.analytics.GoogleAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.analytics.StatisticEnabledResolver
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.util.log.Log
import javax.inject.Inject

class GoogleAnalyticsAppStartup @Inject constructor(
        private val application: Application,
        @AppStartupScope private val scope: CoroutineScope,
        private val statisticEnabledResolver: StatisticEnabledResolver,
        private val asserterConfigFactory: AsserterConfigFactory) : AppStartup {

    override fun perform() {
        scope.launch {
            // The enabled check runs inside the coroutine, so it reflects the state when the
            // coroutine executes, not when perform was called.
            if (statisticEnabledResolver.isStatisticEnabled()) {
                try {
                    GoogleAnalytics.getInstance(application).enableAutoActivityReports(application)
                    log.d("GoogleAnalytics initialized successfully")
                } catch (securityException: SecurityException) {
                    log.e("SecurityException $securityException")
                    // Only SecurityException is caught; any other exception from these calls
                    // leaves the coroutine and goes to the scope's own handling.
                    AsserterFactory.create(asserterConfigFactory
                            .createByName("SecurityExceptionGoogleAnalytics"))
                            .report("SecurityException in GoogleAnalytics.getInstance(app)", securityException, Descriptions.empty())
                };
            } else {
                log.d("isStatisticEnabled = false, skip GoogleAnalytics initialization")
            }
        }
    }

    companion object {
        /**
         * One logger shared by all instances, tagged with a fixed name.
         */
        private val log = Log.getLog("GoogleAnalyticsAppStartUp")
    }
}
