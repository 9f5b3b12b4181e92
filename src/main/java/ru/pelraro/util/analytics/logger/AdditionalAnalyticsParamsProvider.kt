/*
 * Keeps the app-wide extra analytics parameters: on construction it seeds email, behavior name and
 * segment state with defaults, and each setter overwrites its key in the inherited map. The
 * session type is written only after markSessionStarted has been called; earlier putSessionType
 * calls are dropped, not queued.
 */
package ru.pelraro.util.analytics.logger

import ru.pelraro.logic.child.ParentalMode

internal class AdditionalAnalyticsParamsProvider : AdditionalParamsProvider() {

    enum class SegmentState(val value: String) {
        Default("default"),
        Exists("exists"),
        NoSegments("no_segments")
    }

    /**
     * Set once by markSessionStarted and never cleared here, so it gates putSessionType for the
     * rest of this object's life.
     */
    private var isSessionStarted = false

    init {
        initDefaultParams()
    }

    private fun initDefaultParams() {
        putParameter(Keys.email, "unauthorized")
        putParameter(Keys.behaviorname, "default")
        putParameter(Keys.segmentsState, SegmentState.Default.value)
    }

    fun markSessionStarted() {
        isSessionStarted = true
    }

    fun setBehaviorName(behavior: String) {
        putParameter(Keys.behaviorname, behavior)
    }

    fun setEmail(email: String) {
        putParameter(Keys.email, email)
    }

    fun putSessionType(mode: ParentalMode) {
        if (isSessionStarted) {
            putParameter(Keys.sessionType, mode.value)
        }
    }

    fun putSegmentState(segmentState: SegmentState) {
        putParameter(Keys.segmentsState, segmentState.value)
    }

    object Keys {
        const val email: String = "_email"
        const val behaviorname: String = "behaviorname"
        const val sessionType: String = "_session_type"
        const val segmentsState: String = "_segments_state"
    }
}
