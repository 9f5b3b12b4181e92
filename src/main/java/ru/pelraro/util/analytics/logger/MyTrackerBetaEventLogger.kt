package ru.pelraro.util.analytics.logger

import android.content.Context
import ru.pelraro.analytics.DummyEventLogger
import ru.pelraro.analytics.EventLogger
import ru.pelraro.analytics.StubRadarEventLogger
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand
import ru.pelraro.logic.betastate.BetaStateKeeper
import ru.pelraro.utils.Locator

/**
 * Beta-aware logger:
 * - until the beta status is known, keeps events in an internal cache
 * - when beta is enabled, sends the cached events and forwards new ones to MyTracker, appending "_Beta" to event name
 * - when beta is disabled, drops events, clears the cache and removes itself from the parent logger
 */
class MyTrackerBetaEventLogger(context: Context, radarEventLogger: EventLoggerImpl?)
    : StubRadarEventLogger() {

    /**
     * Volatile so that threads logging events see the delegate swapped in by the beta status
     * callback.
     */
    @Volatile
    private var logger: EventLogger = EventLoggerCache()
    private var radarEventLogger: EventLoggerImpl? = radarEventLogger

    init {
        Locator.from(context).locate(BetaStateKeeper::class.java).observeBetaStatusUpdate { enabled: Boolean ->
            if (enabled) {
                this@MyTrackerBetaEventLogger.onBetaEnabled(context)
            } else {
                this@MyTrackerBetaEventLogger.onBetaDisabled()
            }
        }
    }

    private fun onBetaEnabled(context: Context) {
        // Expects the delegate to still be the initial cache, so only the first status update
        // passes this cast.
        val eventLoggerCache = logger as EventLoggerCache
        // Swap before replaying so events logged meanwhile go straight to MyTracker, not into the
        // cache being drained.
        logger = MyTrackerEventLogger(context)
        SendLogsFromEventLoggerCacheCommand(logger, eventLoggerCache)
            .execute(Locator.locate(context, RequestArbiter::class.java))
    }

    private fun onBetaDisabled() {
        val eventLoggerCache = logger as EventLoggerCache
        logger = DummyEventLogger()
        eventLoggerCache.clearCaches()
        // Detach from the parent logger so it stops routing events here, then drop the reference.
        this.radarEventLogger?.removeEventLogger(this@MyTrackerBetaEventLogger)
        radarEventLogger = null
    }

    // override functions

    override fun logEvent(eventName: String, map: Map<String, String>) {
        logEvent(eventName, map, emptyMap())
    }

    override fun logEvent(eventName: String?, params: Map<String, String>, sensitiveParams: Map<String, String>) {
        // Every name gets the suffix; a null name becomes "null_Beta".
        logger.logEvent("${eventName}_Beta", params, sensitiveParams)
    }
}
