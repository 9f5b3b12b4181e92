/*
 * Feeds analytics events into the survey trigger manager so that events can start surveys. All
 * three logging overloads pass the event name and params on unchanged in meaning. The companion
 * gets the instance from the Hilt application graph and logs failures instead of throwing them.
 */
package ru.pelraro.survey.triggers

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import ru.pelraro.analytics.EventLogger
import ru.pelraro.dependencies.CsatTriggersEventsListenerEntryPoint
import ru.pelraro.triggers.SurveyTriggersManager
import ru.pelraro.util.log.Log

class CsatTriggersEventsListener(
    private val triggersManager: SurveyTriggersManager) : EventLogger {

    override fun logEvent(eventName: String, params: Map<String, String>) {
        triggersManager.trackEvent(eventName, params.toStringParams())
    }

    override fun logRadarEvent(eventName: String, params: Map<String, String>) {
        triggersManager.trackEvent(eventName, params.toStringParams())
    }

    /**
     * Only params are forwarded and sensitiveParams are dropped. A null eventName is passed to
     * trackEvent as it is.
     */
    override fun logEvent(
        eventName: String?,
        params: Map<String, String>,
        sensitiveParams: Map<String, String>
    ) {
        triggersManager.trackEvent(eventName, params.toStringParams())
    }

    companion object {
        private val log = Log.getLog("CsatTriggersEventsListener")

        /**
         * Only the csatTriggersEventsListener() call sits inside the try, so an exception from
         * fromApplication itself still propagates. Any exception from creating the listener is
         * logged and turned into null, which callers must handle.
         */
        @JvmStatic
        fun getCsatTrigggerEventListener(context: Context): CsatTriggersEventsListener? {
            log.d("Csat trigger event listener init")
            val hiltEntryPoint =
                EntryPointAccessors.fromApplication(context, CsatTriggersEventsListenerEntryPoint::class.java)
            return try {
                hiltEntryPoint.csatTriggersEventsListener()
            } catch (ise: Exception) {
                log.e("Csat trigger event listener not initialized", ise)
                null
            }
        }
    }

    init {
        log.d("CsatTriggersEventsListener is ready")
    }

    /** Trigger conditions compare parameters as text. */
    private fun Map<*, *>.toStringParams(): Map<String, String> =
        entries.associate { (key, value) -> key.toString() to value.toString() }
}
