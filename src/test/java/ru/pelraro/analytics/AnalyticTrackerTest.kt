/*
 * Checks how AnalyticTracker turns Event objects into logger calls. The event name gets its type
 * appended after an underscore, and general and sensitive params go to separate maps. Events
 * marked with includeRadar also go to logRadarEvent with their general and dynamic params, but not
 * their sensitive ones. Further tests cover the MailAnalyticsKt and MailAppAnalyticsImpl wrappers,
 * the dropping of nulls in map params, and the param cap of StubRadarEventLoggerWithLimitation.
 */
package ru.pelraro.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AnalyticTrackerTest {

    /**
     * Records every call, copying each map with toMap so the recorded entries stay as they were
     * even if the caller reuses its maps.
     */
    private class RecordingLogger : StubRadarEventLogger() {
        val events = mutableListOf<Triple<String?, Map<String, String>, Map<String, String>>>()
        val radarEvents = mutableListOf<Pair<String, Map<String, String>>>()

        /**
         * The two-argument overload forwards with empty sensitive params, so plain events also
         * land in events.
         */
        override fun logEvent(eventName: String, params: Map<String, String>) {
            logEvent(eventName, params, emptyMap())
        }

        override fun logEvent(eventName: String?, params: Map<String, String>, sensitiveParams: Map<String, String>) {
            events += Triple(eventName, params.toMap(), sensitiveParams.toMap())
        }

        override fun logRadarEvent(eventName: String, params: Map<String, String>) {
            radarEvents += eventName to params.toMap()
        }
    }

    @Test
    fun eventNameCarriesItsTypeAndGeneralAndSensitiveParamsStayApart() {
        val logger = RecordingLogger()
        val tracker = AnalyticTracker(logger)

        // param turns the Int 5 into the string "5", and Type.VIEW adds "_View" to the name.
        tracker.track(Event("Message", Analytics.Type.VIEW).param("folder", 5).sensitiveParam("email", "a@b.c"))
        // An event without a type keeps its bare name.
        tracker.track(Event("Plain"))

        assertEquals("Message_View", logger.events[0].first)
        assertEquals(mapOf("folder" to "5"), logger.events[0].second)
        assertEquals(mapOf("email" to "a@b.c"), logger.events[0].third)
        assertEquals("Plain", logger.events[1].first)
        // Neither event called includeRadar, so nothing reaches the radar list.
        assertTrue(logger.radarEvents.isEmpty())
    }

    @Test
    fun radarEventGetsGeneralAndDynamicParamsButNeverSensitiveOnes() {
        val logger = RecordingLogger()
        // Here the logger is attached after construction through initEventLogger rather than
        // through the constructor.
        val tracker = AnalyticTracker()
        tracker.initEventLogger(logger)

        tracker.track(
            Event("Message", Analytics.Type.ACTION).includeRadar()
                .param("Action", "open")
                .dynamicParam("account", "acc")
                .sensitiveParam("email", "a@b.c")
        )

        assertEquals(1, logger.radarEvents.size)
        assertEquals("Message_Action", logger.radarEvents[0].first)
        assertEquals(mapOf("Action" to "open", "account" to "acc"), logger.radarEvents[0].second)
        // the dynamic params go only to the radar
        assertEquals(mapOf("Action" to "open"), logger.events[0].second)
    }

    @Test
    fun loginActionSendsTheEmailOnlyAsASensitiveParam() {
        val logger = RecordingLogger()

        // The arguments are uid, email, reason and user action, as the expected maps show.
        MailAnalyticsKt(AnalyticTracker(logger)).onLoginActionClose("7", "ann@mail.example", "expired", "close")

        assertEquals(mapOf("uid" to "7", "reason" to "expired", "userAction" to "close"), logger.events[0].second)
        assertEquals(mapOf("email" to "ann@mail.example"), logger.events[0].third)
    }

    @Test
    fun labelChangeIsReportedAsAChangeWithItsStatus() {
        val logger = RecordingLogger()
        val tracker = AnalyticTracker(logger)

        // The arguments 3L and true arrive as the strings "3" and "true", under folder_id and
        // change_status.
        MailAppAnalyticsImpl(MailAnalyticsKt(tracker), MailAnalytics(), tracker).onChangeLabelClick(3L, "42", true)

        assertEquals("Click_Change_Label_Menu_Action", logger.events[0].first)
        assertEquals(mapOf("folder_id" to "3", "letter_id" to "42", "change_status" to "true"), logger.events[0].second)
    }

    @Test
    fun mapParamsSkipNullValues() {
        // The map overload skips the null value for "b" rather than storing it.
        val event = Event("Ad").param(mapOf("a" to "1", "b" to null))

        assertEquals(mapOf("a" to "1"), event.generalParams)
    }

    @Test
    fun limitedLoggerKeepsGeneralParamsFirstAndDropsWhatDoesNotFit() {
        val sent = mutableListOf<Map<String, String>>()
        // With a limit of 2, each call sends at most two params, filling them with general params
        // before sensitive ones.
        val logger = object : StubRadarEventLoggerWithLimitation(2) {
            override fun concreteLogEvent(event: String, eventParams: Map<String, String>) {
                sent += eventParams
            }
        }

        // The two general params fill the limit, so the sensitive "c" is dropped.
        logger.logEvent("E", mapOf("a" to "1", "b" to "2"), mapOf("c" to "3"))
        // One general param leaves room for the sensitive "c".
        logger.logEvent("E", mapOf("a" to "1"), mapOf("c" to "3"))

        assertEquals(mapOf("a" to "1", "b" to "2"), sent[0])
        assertEquals(mapOf("a" to "1", "c" to "3"), sent[1])
    }
}
