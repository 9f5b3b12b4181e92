/*
 * Sends request durations to analytics, bucketed by RequestDurationEvaluator, while the remote
 * configuration allows it. A listener on the configuration repository updates the on/off flag.
 */
package ru.pelraro.util.analytics

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.network.RequestDurationAnalytics

class RequestDurationAnalyticsImpl(context: Context) : RequestDurationAnalytics {

    /**
     * Starts as true and changes only when the configuration listener fires, so durations are sent
     * until the first configuration update arrives.
     */
    private var isEnabled = true
    /**
     * Sends and configuration reads use the application context, not the context passed to the
     * constructor.
     */
    private val applicationContext: Context = context.applicationContext

    init {
        InitConfigurationRepoManager.from(context).also {
            it.addActualConfigurationListener {
                refreshEnabledFlag()
            }
        }
    }

    override fun sendRequestDurationAnalyticsIfEnabled(durationMilliseconds: Long, requestName: String) {
        if (isEnabled) {
            sendRequestDuration(applicationContext, durationMilliseconds, requestName)
        }
    }

    private fun sendRequestDuration(context: Context, durationMilliseconds: Long, requestName: String) {
        val durationStr = RequestDurationEvaluator().formatDurationRange(durationMilliseconds)
        MailAppDependencies.analytics(context).sendRequestDurationAnalytics(durationStr, requestName)
    }

    private fun refreshEnabledFlag() {
        isEnabled = ConfigurationRepository.from(applicationContext).configuration.isRequestDurationAnalyticsEnabled
    }
}
