/*
 * Checks the Boolean returned by CsatInteractorImpl.loadConfig under fixed collaborators: a clock
 * frozen at now, a SurveyRepository that returns a survey with no steps for any id, and a history
 * repository whose only non-empty answer is the delayed survey passed in. Each test builds its own
 * interactor through interactor(). Collaborators the tests do not expect to be called are built by
 * unused(). The delayed survey's delay is given in seconds and compared with a stored time in
 * millis.
 */
package ru.pelraro.survey

import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.SurveyRepository
import ru.pelraro.survey.history.DelayedSurvey
import ru.pelraro.survey.history.ShowedSurveyInfo
import ru.pelraro.survey.history.SurveyHistoryRepository
import ru.pelraro.utils.TimeProvider

/** A survey a trigger delayed (delay in seconds, stored with the time in millis) shows once the delay has passed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CsatDelayedSurveyTest {

    /**
     * The fixed time in millis that the TimeProvider returns and that every stored time below is
     * measured against.
     */
    private val now = 1_700_000_000_000L

    /**
     * Builds a java.lang.reflect.Proxy for interface T whose every method returns null; Proxy only
     * accepts interfaces, so T must be one.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * By default the configured surveys are one SurveyConfig for the delayed survey's id; because
     * of delayed!!, a caller passing null must give surveys itself, as the last test does.
     */
    private fun interactor(delayed: DelayedSurvey?, surveys: List<SurveyConfig> = listOf(SurveyConfig(delayed!!.surveyId))) = CsatInteractorImpl(
        repository = object : SurveyRepository {
            override suspend fun loadSurvey(id: Long): Survey? = Survey(id, null, emptyList())
            override suspend fun loadSurveys(ids: List<Long>): Map<Long, SurveyAnswer>? = null
            override suspend fun postAnswer(email: String?, survey: Survey, answer: Answer) = Unit
        },
        csatConfig = CsatConfig(null, null, emptyList(), surveys),
        provider = unused(),
        appScope = CoroutineScope(Dispatchers.Unconfined),
        urlConstructor = unused(),
        surveyHistoryRepository = object : SurveyHistoryRepository {
            override suspend fun getLastShowed(surveyId: Long): ShowedSurveyInfo? = null
            override suspend fun setDelayedSurvey(delayedSurvey: DelayedSurvey) = Unit
            override suspend fun getDelayedSurvey(): DelayedSurvey? = delayed
            override suspend fun saveShowedSurvey(showedSurveyInfo: ShowedSurveyInfo) = Unit
            override suspend fun getShowedSurveys(): List<ShowedSurveyInfo> = emptyList()
            override suspend fun clearHistory() = Unit
        },
        dataManager = unused(),
        timeProvider = TimeProvider { now },
        triggersManager = unused(),
        conditionManager = unused()
    )

    @Test
    fun delayedSurveyShowsAfterItsDelay() = runBlocking {
        // A 60-second delay is 60 000 ms; the survey was stored 61 000 ms before now, past its
        // delay, so loadConfig returns true.
        assertTrue(interactor(DelayedSurvey(7L, 60L, now - 61_000L)).loadConfig())
    }

    @Test
    fun delayedSurveyWaitsWhileItsDelayRuns() = runBlocking {
        // Stored 30 000 ms before now, under the 60 000 ms delay, so loadConfig returns false.
        assertFalse(interactor(DelayedSurvey(7L, 60L, now - 30_000L)).loadConfig())
    }

    /** Without a delayed one, the first configured survey due is shown; an entry without an id is passed over. */
    @Test
    fun surveyAfterAnEntryWithoutAnIdShows() = runBlocking {
        // The first entry has a null id and is skipped; the second, id 7, is shown, so the result
        // is true.
        assertTrue(interactor(null, listOf(SurveyConfig(null, 1, 1), SurveyConfig(7L, 1, 1))).loadConfig())
    }
}
