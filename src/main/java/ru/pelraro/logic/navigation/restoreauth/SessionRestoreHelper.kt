/*
 * Schedules a single delayed return to an interrupted auth flow and caps how often that happens.
 * scheduleReturn checks the remote flag and a usage counter kept in default shared preferences,
 * asks DelayResolver for a delay, reports it to analytics, stores the ReturnParams through the
 * store factory and hands a ReturnWorker request to the WorkScheduler. scheduleReturn never raises
 * the counter, so callers must call incrementUsageCount themselves. cancelReturnWork and
 * scheduleReturn share one unique work id, so cancelling removes whatever return is pending.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

internal class SessionRestoreHelper(private val context: Context) {
    private val log = Log.getLog("SessionRestoreHelper")
    /**
     * Read once at construction, so this instance does not see later configuration changes.
     */
    private val restoreAuthConfig = ConfigurationRepository.from(context)
        .configuration
        .restoreAuthFlowConfig

    private fun getUsageLimit(): Int {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Defaults to 0 when nothing was stored yet.
        return preferences.getInt(USAGE_LIMIT_KEY, 0)
    }

    fun cancelReturnWork() {
        Locator.locate(context, WorkScheduler::class.java)
            .cancelById(WORKER_UNIQUE_ID)
    }

    /**
     * Reads the current count and writes count + 1; apply() persists asynchronously.
     */
    fun incrementUsageCount() {
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences
            .edit()
            .putInt(USAGE_LIMIT_KEY, getUsageLimit() + 1)
            .apply()
    }

    fun scheduleReturn(returnParams: ReturnParams) {
        // The limit is exclusive: with showLimit 3, counts 0, 1 and 2 schedule and 3 does not; a
        // showLimit of 0 never schedules.
        if (restoreAuthConfig.isEnabled && getUsageLimit() < restoreAuthConfig.showLimit) {
            val timeZone = TimeZone.getDefault()
            val resolver = DelayResolver(timeZone, restoreAuthConfig)
            val delaySeconds = resolver.resolveDelay(Date())
            // A null delay means no return is scheduled; nothing is stored or sent.
            if (delaySeconds != null) {
                log.d("Delay = $delaySeconds")
                MailAppDependencies.analytics(context).sendRestoreScheduledAnalytic(
                    TimeDelayEvaluator().formatDelayRange(delaySeconds),
                    ReturnParams.resolveName(returnParams),
                    ReturnParams.resolveIsRestore(returnParams),
                    ReturnParams.resolveHasAccounts(returnParams)
                )
                val params = ReturnWorker.Params()
                // Records when scheduling happened, passed to the worker through its input data.
                params.timeScheduledMillis = System.currentTimeMillis()
                val workRequest = WorkRequest
                    .Builder(ReturnWorker::class.java, WORKER_UNIQUE_ID)
                    .data(params.toData())
                    .initialDelay(delaySeconds.toLong(), TimeUnit.SECONDS)
                    .build()
                // The params are written to the store before the request reaches the scheduler.
                Locator.locate(context, ReturnParamsStoreFactory::class.java)
                    .create()
                    .params = returnParams
                Locator.locate(context, WorkScheduler::class.java)
                    .schedule(workRequest)
            } else {
                log.e("Bad config state")
            }
        }
    }

    private companion object {
        private const val USAGE_LIMIT_KEY = "usage_limit"
        private const val WORKER_UNIQUE_ID = "returnWorkerUniqueId"
    }
}
