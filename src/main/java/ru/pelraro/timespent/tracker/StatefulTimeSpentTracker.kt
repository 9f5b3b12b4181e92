/*
 * Measures one span of wall-clock time with a small state machine and reports it in milliseconds
 * to the onTimeSpent callback. Each public method is synchronized and only forwards to the current
 * state object. The four inner state classes read and write the outer startTime, finishTime, flags
 * and state fields, which is why they are inner classes. The normal order is trackTimeSpent, then
 * finishTimeSpentTracking, then sendAnalytics; a call out of that order throws
 * IllegalStateException from the current state.
 */
package ru.pelraro.timespent.tracker

import java.util.Date

class StatefulTimeSpentTracker(
    private val onTimeSpent: (timeSpent: Long) -> Unit,
) : TimeSpentSessionTracker {
    private var startTime = 0L
    private var finishTime = 0L
    /**
     * Every tracker begins here, so isStarted and isFinished return false until the first
     * trackTimeSpent.
     */
    private var state: State = TrackingNotStartedState()
    /**
     * Bit set tested against launchTimeoutEnabled and resumeTimeoutEnabled; with neither bit set,
     * a second start throws and sending analytics ends in AnalyticsSentState.
     */
    private var flags = 0


    @Synchronized
    override fun trackTimeSpent() {
        state.startTracking()
    }

    @Synchronized
    fun finishTimeSpentTracking() {
        state.finishTracking()
    }

    @Synchronized
    fun isFinished(): Boolean =
            state.isFinished()


    @Synchronized
    fun isStarted(): Boolean =
            state.isStarted()


    @Synchronized
    fun sendAnalytics() {
        state.sendAnalytics()
    }

    interface State {
        fun isStarted(): Boolean
        fun isFinished(): Boolean
        fun sendAnalytics()
        fun startTracking()
        fun finishTracking()
    }

    inner class TrackingInProgressState : State {
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = false
        override fun sendAnalytics() {
            throw IllegalStateException("Error send analytics! Tracking in progress.")
        }

        override fun startTracking() {
            // A repeated start is allowed only when the resumeTimeoutEnabled bit is set; it then
            // moves startTime to now, so time before the restart is not counted.
            if (flags and resumeTimeoutEnabled != resumeTimeoutEnabled) {
                throw IllegalStateException("Error track time spent! Tracking in progress.")
            }

            startTime = Date().time
        }

        override fun finishTracking() {
            finishTime = Date().time
            state = TrackingFinishedState()
        }
    }

    inner class TrackingFinishedState : State {
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun sendAnalytics() {
            // Reports the measured span, e.g. start 10000 and finish 13500 give 3500; the state
            // then switches, so this span is sent only once.
            onTimeSpent.invoke(finishTime - startTime)
            // With launchTimeoutEnabled set the tracker can start over from NotStarted; otherwise
            // AnalyticsSentState rejects every further call.
            state = if (flags and launchTimeoutEnabled == launchTimeoutEnabled) {
                TrackingNotStartedState()
            } else {
                AnalyticsSentState()
            }
        }

        override fun startTracking() {
            if (flags and resumeTimeoutEnabled != resumeTimeoutEnabled) {
                throw IllegalStateException("Error track time spent! Time spent already finished.")
            }

            // Resuming after finish starts a fresh span: the old startTime is replaced, and the
            // next finishTracking overwrites finishTime.
            startTime = Date().time
            state = TrackingInProgressState()
        }

        override fun finishTracking() {
            throw IllegalStateException("Error finish time spent tracking! Time spent already finished.")
        }
    }

    inner class TrackingNotStartedState : State {
        override fun isStarted(): Boolean = false
        override fun isFinished(): Boolean = false
        override fun sendAnalytics() {
            throw IllegalStateException("Error send analytics! Tracking not started yet.")
        }

        override fun startTracking() {
            startTime = Date().time
            state = TrackingInProgressState()
        }

        override fun finishTracking() {
            throw IllegalStateException("Error finish time spent tracking! Tracking not started yet.")
        }
    }

    inner class AnalyticsSentState : State {
        override fun isStarted(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun sendAnalytics() {
            throw IllegalStateException("Error send analytics! Analytics already sent.")
        }

        override fun startTracking() {
            throw IllegalStateException("Error track time spent! Analytics already sent.")
        }

        override fun finishTracking() {
            throw IllegalStateException("Error finish tracking! Analytics already sent.")
        }
    }

    companion object {
        /**
         * These are distinct single-bit masks, so each can be tested on its own against flags.
         */
        private const val launchTimeoutEnabled = 0b10
        private const val resumeTimeoutEnabled = 0b01
    }

}
