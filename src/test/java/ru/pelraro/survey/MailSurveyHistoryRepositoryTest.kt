/*
 * Exercises two repositories that keep survey bookkeeping in one SharedPreferences file named
 * "survey": MailSurveyHistoryRepository and MailSurveyTriggersRepository. Each test writes through
 * one instance and reads through a second instance built over the same preferences, so the
 * assertions check what was stored rather than what one object holds. The trigger test also reads
 * the raw stored string to pin its format.
 */
package ru.pelraro.survey

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.survey.history.DelayedSurvey
import ru.pelraro.survey.history.ShowedSurveyInfo
import ru.pelraro.utils.TimeUtils

/**
 * The survey bookkeeping kept in preferences: which surveys were shown and when, the survey put
 * off for later, and which trigger events have fired (they survive a restart of the app).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailSurveyHistoryRepositoryTest {

    /**
     * Both repositories are built over this one preferences file, and the trigger test reads its
     * raw key directly.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("survey", Context.MODE_PRIVATE)

    @Test
    fun showingASurveyAgainReplacesItsEntryAndClearingDropsOnlyTheDelayedOne() = runBlocking {
        val history = MailSurveyHistoryRepository(prefs, Dispatchers.Unconfined)
        history.saveShowedSurvey(ShowedSurveyInfo(1, 100))
        history.saveShowedSurvey(ShowedSurveyInfo(2, 200))
        // Saving survey 1 again drops its earlier entry at 100 and appends the new one, so the
        // list becomes 2@200 then 1@300.
        history.saveShowedSurvey(ShowedSurveyInfo(1, 300))
        history.setDelayedSurvey(DelayedSurvey(5, 60, 1000))

        val reread = MailSurveyHistoryRepository(prefs, Dispatchers.Unconfined)
        assertEquals(listOf(ShowedSurveyInfo(2, 200), ShowedSurveyInfo(1, 300)), reread.getShowedSurveys())
        assertEquals(ShowedSurveyInfo(1, 300), reread.getLastShowed(1))
        assertEquals(DelayedSurvey(5, 60, 1000), reread.getDelayedSurvey())

        // clearHistory removes only the delayed survey; both shown entries remain, so the size
        // stays 2.
        reread.clearHistory()
        assertNull(reread.getDelayedSurvey())
        assertEquals(2, reread.getShowedSurveys().size)
    }

    @Test
    fun firedTriggerKeepsItsFirstTimeAndIsReadBackAfterRestart() = runBlocking {
        val scope = CoroutineScope(SupervisorJob())
        // The clock's time is a mutable field, so the test can move it between marks.
        val clock = object : TimeUtils.Time() {
            var now = 1500L
            override fun getCurrentTimeMillis() = now
        }
        val triggers = MailSurveyTriggersRepository(scope, Dispatchers.Unconfined, prefs, clock)
        assertFalse(triggers.isTriggered("rate"))

        triggers.markFired("rate")
        clock.now = 9000L
        // Marking "rate" again at 9000 keeps its first time, 1500; "nps", marked for the first
        // time, gets 9000.
        triggers.markFired("rate")
        triggers.markFired("nps")

        val restarted = MailSurveyTriggersRepository(scope, Dispatchers.Unconfined, prefs, clock)
        assertTrue(restarted.isTriggered("rate"))
        assertTrue(restarted.isTriggered("nps"))
        assertFalse(restarted.isTriggered("promo"))
        // The stored form is name.millis pairs joined by ';' in the order they first fired.
        assertEquals("rate.1500;nps.9000", prefs.getString("survey_fired_trigger_key", null))
    }
}
