/*
 * Serves survey definitions and per-survey answer times to callers. It fetches JSON through the
 * data manager, parses it and keeps the results in memory for a day. Answer submissions are queued
 * as background work that needs the network. Answer times are also saved in shared preferences as
 * comma-joined "surveyId.timestamp" pairs. A restore from there starts when the object is built,
 * and each load waits up to a second for it to finish before reading the cache.
 */
package ru.pelraro.survey

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import ru.pelraro.SurveyAnalytics
import ru.pelraro.SurveyRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.search.common.extension.getStringOrNull
import ru.pelraro.survey.network.AnswerJsonBuilder
import ru.pelraro.survey.network.SendSurveyResultsWorker
import ru.pelraro.survey.network.SurveyAnswerTimeJsonParser
import ru.pelraro.survey.network.SurveyJsonParser
import ru.pelraro.util.log.Log
import ru.pelraro.utils.TimeProvider

class MailSurveyRepository(
    private val dataManager: DataManager,
    private val jsonParser: SurveyJsonParser,
    private val answerTimesJsonParser: SurveyAnswerTimeJsonParser,
    internal val answerJsonBuilder: AnswerJsonBuilder,
    internal val workScheduler: WorkScheduler,
    private val dispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
    private val preferences: SharedPreferences,
    private val timeProvider: TimeProvider,
    private val analytics: SurveyAnalytics
) : SurveyRepository {

    companion object {
        private val log: Log = Log.getLog("MailSurveyRepository")
    }

    /**
     * Sorted id list that the answer cache belongs to; a lookup with a different list discards the
     * cached answers.
     */
    @Volatile
    private var cachedSurveyIds: List<Long>? = null
    /**
     * Fetch time in milliseconds paired with answers keyed by survey id; null means no usable
     * answers are held.
     */
    @Volatile
    private var answersCache: Pair<Long, Map<Long, SurveyAnswer>>? = null

    /**
     * Filled only by loadSurvey and read without locking; surveyCacheTimes holds when each entry
     * was stored.
     */
    private val surveys = HashMap<Long, Survey>()
    private val surveyCacheTimes = HashMap<Long, Long>()

    /**
     * Starts the preferences restore on the dispatcher as soon as the repository is constructed;
     * loads check isCompleted to skip waiting.
     */
    private val initFuture = scope.async(dispatcher) {
        restoreCache()
    }

    private fun restoreCache() {
        // -1 marks a missing time, and saveCache also writes -1 when no answers were cached, so
        // restoration is skipped in both cases.
        val cachedTime = preferences.getLong("surveys_answers_cached_time_key", -1L)
        val cachedAnswerIds = preferences.getStringOrNull("surveys_answers_cached_ids_key")
        val cachedAnswers = preferences.getStringOrNull("surveys_answers_cached_info_key")
        if (cachedTime > -1L) {
            val cachedAnswersData = parseCachedAnswers(cachedAnswers)
            if (cachedAnswersData != null) {
                synchronized(this) {
                    // Restored data applies only if no lookup has touched the cache yet.
                    if (this.cachedSurveyIds == null && this.answersCache == null) {
                        this.answersCache = cachedTime to cachedAnswersData
                        // Non-numeric entries are dropped, so "3,x,7" restores as [3, 7].
                        this.cachedSurveyIds = cachedAnswerIds?.split(",")?.mapNotNull { it.toLongOrNull() }
                    }
                }
            }
        }
        log.d("csat answers cache restored")
    }


    override suspend fun loadSurveys(
            ids: List<Long>
    ): Map<Long, SurveyAnswer>? = withContext(dispatcher) {

        // On timeout the exception is logged and the load continues with the current cache state;
        // a late restore then leaves the fields alone because this call has already set
        // cachedSurveyIds.
        if (!initFuture.isCompleted) {
            try {
                withTimeout(1000L) {
                    initFuture.await()
                }
            } catch (e: Exception) {
                log.e("Timeout in getSurveysAnswerTime", e)
            }
        }

        // Sorting makes request order irrelevant to cache matching: [7, 3] and [3, 7] hit the same
        // entry.
        val sortedList = ids.sorted()
        synchronized(this) {
            if (cachedSurveyIds != null && cachedSurveyIds != sortedList) {
                cachedSurveyIds = sortedList
                answersCache = null
            }

            answersCache?.let { (cachedTime, answers) ->
                if (timeProvider.getCurrentTimeMillis() - cachedTime < 1000L * 60 * 60 * 24) {
                    return@withContext answers
                }
            }

            // Clearing before the fetch means a failed fetch leaves no expired answers behind, so
            // the next call requests again.
            cachedSurveyIds = sortedList
            answersCache = null
        }

        val result = try {
            // Blocks until the data manager is initialized, then awaits the request future; any
            // throwable is logged and yields null.
            DataManagerChecker(dataManager).waitUntilInitialized()
            dataManager.loadSurveysAnswerTime(ids).future.await().asResult()
        } catch (t: Throwable) {
            log.e("getSurveysAnswerTime request error", t)
            return@withContext null
        }
        // A result with no success value is reported to analytics; a parse failure below returns
        // null without reporting and without caching.
        val answersJson = result.successOrNull() as String?
        if (answersJson == null) {
            analytics.surveysLastAnswersBadResult()
            log.d("getSurveysAnswerTime request error")
            return@withContext null
        }
        val answers = answerTimesJsonParser.parse(answersJson) ?: return@withContext null
        synchronized(this) {
            answersCache = timeProvider.getCurrentTimeMillis() to answers
        }
        saveAnswersCache()
        return@withContext answers
    }

    private fun saveAnswersCache() {
        // The fields are read when this coroutine runs, so it stores whatever values are current
        // then.
        scope.launch(dispatcher) {
            val ids = cachedSurveyIds?.joinToString(",")
            val answers = serializeSurveyAnswers(answersCache)
            saveCache(answers, ids, answersCache?.first ?: -1)
            log.d("csat answers cache saved")
        }
    }

    /**
     * Answers {3: (3, 100), 7: (7, 250)} become "3.100,7.250"; a null cache gives null and an
     * empty map gives "".
     */
    fun serializeSurveyAnswers(cache: Pair<Long, Map<Long, SurveyAnswer>>?): String? {
        return cache?.second?.values?.joinToString(",") { "${it.surveyId}.${it.timestamp}" }
    }

    private fun saveCache(cachedAnswers: String?, ids: String?, time: Long) {
        preferences.edit()
            .putString("surveys_answers_cached_info_key", cachedAnswers)
            .putString("surveys_answers_cached_ids_key", ids)
            .putLong("surveys_answers_cached_time_key", time)
            .apply()
    }

    /**
     * The single answer is turned into JSON, and if the builder returns null nothing is scheduled;
     * a null email is sent as an empty string.
     */
    override suspend fun postAnswer(email: String?, survey: Survey, answer: Answer): Unit = withContext(dispatcher) {
        val answersJson = answerJsonBuilder.toJson(listOf(answer)) ?: return@withContext

        val saveResultsParams = SendSurveyResultsWorker.Params()
        saveResultsParams.email = email ?: ""
        saveResultsParams.surveyId = survey.id
        saveResultsParams.answersJson = answersJson

        workScheduler.schedule(
            WorkRequest.Builder(SendSurveyResultsWorker::class.java, answersJson)
                .constraints(WorkRequest.Constraints.NETWORK)
                .data(saveResultsParams.toData())
                .build()
        )
    }

    override suspend fun loadSurvey(id: Long): Survey? = withContext(dispatcher) {
        // The restore fills only the answer cache, but this load waits for it the same way.
        if (!initFuture.isCompleted) {
            try {
                withTimeout(1000L) {
                    initFuture.await()
                }
            } catch (e: Exception) {
                log.e("Timeout in getSurveysAnswerTime", e)
            }
        }

        // An entry counts as a hit only when both the survey and its stored time exist and are
        // under a day old.
        surveys[id]?.let { cachedSurvey ->
            surveyCacheTimes[id]?.let {
                if (timeProvider.getCurrentTimeMillis() - it < 1000L * 60 * 60 * 24) {
                    return@withContext cachedSurvey
                }
            }
        }

        val result = try {
            DataManagerChecker(dataManager).waitUntilInitialized()
            dataManager.loadSurveyJson(id).future.await().asResult()
        } catch (t: Throwable) {
            // Errors are logged at debug level and return null; unlike loadSurveys, no analytics
            // event is sent.
            log.d("getSurvey request error", t)
            return@withContext null
        }
        val surveyJson = result.successOrNull() as String? ?: return@withContext null
        val survey = jsonParser.parse(surveyJson) ?: return@withContext null
        surveys[id] = survey
        surveyCacheTimes[id] = timeProvider.getCurrentTimeMillis()
        return@withContext survey
    }

    /**
     * Reverses serializeSurveyAnswers: "3.100,7.250" gives {3: (3, 100), 7: (7, 250)}, a repeated
     * id keeps its last entry, and null or empty text gives null.
     */
    fun parseCachedAnswers(cachedAnswersText: String?): Map<Long, SurveyAnswer>? {
        return if (cachedAnswersText.isNullOrEmpty()) {
            null
        } else {
            mutableMapOf<Long, SurveyAnswer>().also {
                cachedAnswersText.split(",").map {
                    val parts = it.split(".")
                    SurveyAnswer(parts[0].toLong(), parts[1].toLong())
                }.forEach { answer ->
                    it[answer.surveyId] = answer
                }
            }
        }
    }
}
