/*
 * Checks that DefaultSessionMetricsSender hands a SessionInfo to each given EventsCreator and
 * forwards the created events to the EventTracker. The fakes record only event names, so the test
 * shows the single "start" event getting through, not its params.
 */
package ru.pelraro.appmetricstracker.api.sender

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.internal.session.SessionStartupType

/**
 * App metrics: the events that the creators make of a session reach the event tracker.
 */
class DefaultSessionMetricsSenderTest {

    @Test
    fun sessionEventsReachTracker() {
        val tracked = mutableListOf<String>()
        val tracker = object : EventTracker {
            override fun trackEvent(name: String, eventParams: Map<String, Any?>?) { tracked += name }
        }
        val creator = object : EventsCreator {
            override fun createEvents(sessionInfo: SessionInfo) = listOf(Event("start", null))
        }
        // There is one creator in the list, and this fake does not read the SessionInfo fields.
        DefaultSessionMetricsSender(tracker, DefaultMetricsSenderLogger(), listOf(creator))
            .sendSessionEvents(SessionInfo(false, SessionStartupType.FOREGROUND, emptyList()))
        assertEquals(listOf("start"), tracked)
    }
}
