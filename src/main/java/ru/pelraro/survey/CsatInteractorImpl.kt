/*
 * Decides whether a satisfaction survey should be shown now and which one, and records its showing
 * and answers. loadConfig is the entry point. It first honors a stored delayed survey. Otherwise
 * it validates CsatConfig, runs cheap day checks against the local show history, loads answer
 * times, and picks the first survey config that is ready by time, triggers and conditions. The
 * picked Survey and its config are held in surveyForShow and currentSurveyConfig, which
 * surveyConfig exposes and onPromoShown uses to record the showing. Surveys listed in
 * quarantineIds share one clock built from the latest show and answer among them, while the others
 * are timed one by one.
 */
package ru.pelraro.survey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.SurveyRepository
import ru.pelraro.conditions.SurveyConditionManager
import ru.pelraro.listeners.OnResultListenerProvider
import ru.pelraro.listeners.OnResultsListener
import ru.pelraro.logic.content.DataManager
import ru.pelraro.survey.history.DelayedSurvey
import ru.pelraro.survey.history.ShowedSurveyInfo
import ru.pelraro.survey.history.SurveyHistoryRepository
import ru.pelraro.survey.stars.StarsInteractorImpl
import ru.pelraro.survey.webview.UrlConstructor
import ru.pelraro.survey.webview.WebViewStep
import ru.pelraro.triggers.SurveyTriggersManager
import ru.pelraro.util.log.Log
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.TimeUtils

/**
 * Acts as both the CsatInteractor and an OnResultsListener. onPromoShown registers this instance
 * with provider, and answers then arrive in onAnswer.
 */
class CsatInteractorImpl(
    private val repository: SurveyRepository,
    private val csatConfig: CsatConfig,
    private val provider: OnResultListenerProvider,
    private val appScope: CoroutineScope,
    private val urlConstructor: UrlConstructor,
    private val surveyHistoryRepository: SurveyHistoryRepository,
    private val dataManager: DataManager,
    private val timeProvider: TimeProvider,
    private val triggersManager: SurveyTriggersManager,
    private val conditionManager: SurveyConditionManager
): CsatInteractor, OnResultsListener {

    /**
     * Holds the survey selected by loadConfig, or null when none is ready. loadConfig resets it
     * and currentSurveyConfig together before selecting.
     */
    private var surveyForShow: Survey? = null

    private var currentSurveyConfig: SurveyConfig? = null

    override val surveyConfig: SurveyConfig?
        get() = currentSurveyConfig

    /**
     * The config is stored even when the survey load returns null, so readiness requires both
     * fields to be non-null, as loadConfig checks on return.
     */
    private suspend fun setCurrentSurveyForShow(surveyConfig: SurveyConfig) {
        surveyForShow = loadAndPrepareSurveyInfo(surveyConfig)
        currentSurveyConfig = surveyConfig
    }

    private suspend fun checkDelayedSurveyAvailable(delayedSurvey: DelayedSurvey): Boolean {
        // The delay is converted from seconds and added to the stored timestamp, which is in
        // milliseconds. For example, a 30 s delay stored at 1_000_000 expires at 1_030_000, and
        // until then the result is false.
        val expirationTime = with(TimeUtils) { delayedSurvey.delaySeconds.secondsToMillis() } + delayedSurvey.timestamp
        return if (expirationTime > timeProvider.currentTimeMillis) {
            false
        } else {
            // The config is looked up again in surveysList and may be null if the id is no longer
            // listed. The return value depends only on the loaded survey.
            surveyForShow = repository.loadSurvey(delayedSurvey.surveyId)
            currentSurveyConfig = csatConfig.surveysList.find {
                it.surveyId == delayedSurvey.surveyId
            }
            surveyForShow != null
        }
    }

    private fun getLatestTimestamps(
        showedSurveyInfoList: List<ShowedSurveyInfo>,
        quarantineIds: Set<Long>,
        surveysAnswerTime: Map<Long, SurveyAnswer>?
    ): Pair<Long, Long> {
        // Returns the pair (latest show, latest answer) among quarantine surveys, both in
        // milliseconds. Both are 0 when there are no quarantine ids.
        return getLatestShowTime(showedSurveyInfoList, quarantineIds) to getLatestAnswerTime(
            quarantineIds, surveysAnswerTime
        )
    }

    private fun getLatestShowTime(
        showedSurveyInfoList: List<ShowedSurveyInfo>,
        quarantineIds: Set<Long>
    ): Long {
        // A result of 0 means never shown, which isReadyToShow treats specially.
        return if (quarantineIds.isEmpty()) {
            0
        } else {
            showedSurveyInfoList.filter {
                quarantineIds.contains(it.surveyId)
            }.maxByOrNull {
                it.lastShowedTimestamp
            }?.lastShowedTimestamp ?: 0
        }
    }

    private fun validateShowParameters(quarantineIds: Set<Long>, surveysList: List<SurveyConfig>): Boolean {
        // Quarantine surveys may omit showAfterDays and repeatAfterDays, because their timing
        // comes from the config-wide quarantine values. Any other config missing either value
        // rejects the whole config. A config with a null surveyId counts as not quarantined.
        val validationFailed = surveysList.any {
            val allowedInQuarantine = quarantineIds.contains(it.surveyId)
            val parametersAreFilledIncorrectly = it.showAfterDays == null
                    || it.repeatAfterDays == null
            return@any !allowedInQuarantine && parametersAreFilledIncorrectly
        }
        return if (validationFailed) {
            log.d("Wrong config by show parameters")
            return false
        } else {
            true
        }
    }

    private fun validateQuarantineParameters(csatConfig: CsatConfig): Boolean {
        // Despite the name, true here means invalid. Both quarantine day counts are required only
        // when at least one quarantine id exists.
        val quarantineFieldsAreEmpty = csatConfig.quarantineIds.isNotEmpty()
                && (csatConfig.quarantineByShowDays == null
                || csatConfig.quarantineByAnswerDays == null)
        return if (quarantineFieldsAreEmpty) {
            log.d("Wrong config by quarantine parameters")
            false
        } else {
            true
        }
    }

    /**
     * Stores the survey id with the show time in milliseconds, which later feeds getLatestShowTime
     * and getLastShowed.
     */
    private suspend fun saveSurveyShowed(survey: Survey, lastShowedTime: Long) {
        surveyHistoryRepository.saveShowedSurvey(
            ShowedSurveyInfo(
                survey.id,
                lastShowedTime
            )
        )

        surveyHistoryRepository.clearHistory()
    }

    override suspend fun loadConfig(): Boolean {
        // A stored delayed survey takes priority. When one exists, its availability alone decides
        // the result and the whole selection below is skipped.
        val delayedSurvey = surveyHistoryRepository.getDelayedSurvey()
        if (delayedSurvey != null) {
            log.d("has delayed survey : ${delayedSurvey.surveyId} ${delayedSurvey.delaySeconds} ${delayedSurvey.timestamp} " +
                    "now:${timeProvider.currentTimeMillis}")
            return checkDelayedSurveyAvailable(delayedSurvey)
        }

        // Приходит конфигурация опроса:
        // Quarantine ID
        // Quarantine: by show  − после каких дней можно показывать опрос
        // Quarantine by answer − через сколько дней повторно показывать опрос, если пользователь нажал на ответ
        // List<Survey ID> − список опросов с ID
        // Show after days − после каких дней показывать опрос
        // Repeat after days − через сколько показывать опрос повторно, если пользователь нажал на ответ

        if (!validateQuarantineParameters(csatConfig)) return false

        // Converting to a set drops duplicate ids and gives fast contains checks in the filters
        // below.
        val quarantineIds = csatConfig.quarantineIds.toSet()
        if (!validateShowParameters(quarantineIds, csatConfig.surveysList)) return false

        val allSurveyIds =
            csatConfig.surveysList
                .mapNotNull { it.surveyId }
        // Configs without a surveyId are dropped by mapNotNull. If nothing is left, there is
        // nothing to select.
        if (allSurveyIds.isEmpty()) {
            log.d("Empty config")
            // TODO: need to clear variables?
            return false
        }

        // The show history is used by both fast checks and the quarantine show time.
        val showedSurveyInfoList = surveyHistoryRepository.getShowedSurveys()
        // Takes the union of quarantine ids and listed ids, so answers to quarantine surveys are
        // loaded even when those ids are not in surveysList.
        val totalSurveyIds = (quarantineIds + allSurveyIds).toList()
        // Быстрая проверка по дням
        val fastCheckByQuarantineDays = isReadyByQuarantineDays(
            showedSurveyInfoList,
            quarantineIds,
            csatConfig,
            timeProvider.currentTimeMillis
        )

        val fastCheckByShowDays = isReadyByShowedDays(
            showedSurveyInfoList,
            quarantineIds,
            csatConfig,
            timeProvider.currentTimeMillis
        )
        // Both fast checks use only local history. Passing either one is enough to continue.
        // Failing both avoids the repository call below.
        if (!fastCheckByQuarantineDays && !fastCheckByShowDays) {
            log.d("Fast check show by days failed")
            // Fast check shows that survey not ready
            return false
        }

        // The map is keyed by survey id and may be null. Later readers treat null as having no
        // answers.
        val surveyAnswersTime = repository.loadSurveys(totalSurveyIds)

        val (latestShowTimestamp, latestAnswerTimestamp) = getLatestTimestamps(
            showedSurveyInfoList, quarantineIds, surveyAnswersTime
        )
        val currentDateTimestamp = timeProvider.currentTimeMillis

        // Ищем подходящую конфигурацию: сравниваем сохраненную дату, показанный опрос и дату ответа
        val surveys = csatConfig.surveysList
        val configTriggers = mutableListOf<CsatTrigger>()
        // List order is priority: the first config passing all three checks wins, and the configs
        // after it are not evaluated.
        val availableConfig = surveys.firstOrNull { surveyConfig ->
            val surveyId = surveyConfig.surveyId ?: return@firstOrNull false
            // Quarantine surveys all use the shared timestamps and the quarantine day counts.
            // Other surveys use their own last show, their own answer and their own day counts.
            val isReadyByTime = if (quarantineIds.isNotEmpty() && quarantineIds.contains(surveyId)) {
                isQuarantineReady(
                    currentDateTimestamp, latestShowTimestamp, latestAnswerTimestamp
                )
            } else {
                checkExcludeQuarantineLogic(
                    surveyId, currentDateTimestamp, surveyAnswersTime, surveyConfig
                )
            }

            // handleTrigger runs for every trigger of each evaluated config, even one already
            // failing by time. Configs after the winner never get their triggers handled. One
            // handled trigger is enough.
            val isReadyByTriggers = if (surveyConfig.triggers.isEmpty()) {
                true
            } else {
                val handledTriggers = surveyConfig.triggers.filter {
                    triggersManager.handleTrigger(it.name)
                }

                log.d("config triggers: ${handledTriggers.joinToString(";")}")

                val result = handledTriggers.isNotEmpty()
                // configTriggers is replaced only when a config is ready by time and has handled
                // triggers. So if the winning config has triggers, this list holds exactly that
                // config's handled ones.
                if (isReadyByTime && result) {
                    configTriggers.clear()
                    configTriggers.addAll(handledTriggers)
                }

                log.d("readyConfigTriggers: ${configTriggers.joinToString(";")}")
                result
            }

            // With conditions present, a single passing condition is enough. With no conditions,
            // the config is ready.
            val isReadyByConditions = if (surveyConfig.conditions.isEmpty()) {
                true
            } else {
                surveyConfig.conditions.any {
                    conditionManager.checkCondition(it)
                }
            }

            log.d("Survey id: $surveyId, is ready by time=$isReadyByTime, is ready by triggers=$isReadyByTriggers, " +
                    "is ready by conditions=$isReadyByConditions")
            return@firstOrNull (isReadyByTime && isReadyByTriggers && isReadyByConditions)
        }

        // Clearing here means a call that selects nothing does not leave an earlier selection
        // showable.
        currentSurveyConfig = null
        surveyForShow = null

        log.d("Available config: $availableConfig")
        if (availableConfig != null) {
            val surveyId = availableConfig.surveyId
            if (surveyId != null) {
                if (availableConfig.triggers.isEmpty()) {
                    log.d("Config ready and doesnt have triggers")
                    setCurrentSurveyForShow(availableConfig)
                } else if (configTriggers.isNotEmpty()){
                    // Uses the shortest delay among the handled triggers. For example, with delays
                    // 60 and 0, the survey is stored with 0 and shown immediately.
                    val trigger = configTriggers.minBy {
                        it.delaySeconds
                    }!!
                    log.d("Triggered and stored for show after delay$ $trigger")
                    // The delayed survey is stored even when the delay is zero, so the next
                    // loadConfig goes through checkDelayedSurveyAvailable.
                    surveyHistoryRepository.setDelayedSurvey(
                        DelayedSurvey(
                            surveyId,
                            trigger.delaySeconds,
                            timeProvider.currentTimeMillis
                        )
                    )
                    // With a nonzero delay, nothing is selected now and loadConfig returns false.
                    // A later call after the delay finds the stored survey.
                    if (trigger.delaySeconds == 0L) {
                        log.d("Triggered and have to be shown right now")
                        setCurrentSurveyForShow(availableConfig)
                    }
                }
            }
        }
        log.d("currentSurveyConfig: $currentSurveyConfig surveyForShow: $surveyForShow")
        // Returns true only when a survey is selected and loaded, which covers both the
        // untriggered path and the zero-delay path.
        return currentSurveyConfig != null && surveyForShow != null
    }

    override fun onResults(results: Results) {
    }

    override fun onAnswer(surveyInteractor: SurveyInteractor, survey: Survey, answer: Answer) {
        // The answer is posted in appScope without waiting, and the web step below is submitted
        // right away regardless of the post outcome.
        appScope.launch {
            repository.postAnswer(dataManager.activeLogin, survey, answer)
        }
        if (answer is StarsInteractorImpl.StarAnswer) {
            // Assumes a star answer carries Value.Integer. Any other value type makes this cast
            // throw.
            val value = answer.value as Value.Integer
            // The follow-up step gets stepId + 1. Its URL is built from the active login, the
            // survey id, the answered step id and the star value.
            surveyInteractor.submitStep(
                WebViewStep(
                    answer.stepId + 1,
                    urlConstructor.createUrl(
                        dataManager.activeLogin,
                        survey.id.toString(),
                        answer.stepId,
                        value.value.toString()
                    ),
                    survey.id
                )
            )
        }
    }

    suspend fun checkExcludeQuarantineLogic(
        surveyId: Long,
        currentTime: Long,
        surveyAnswersTime: Map<Long, SurveyAnswer>?,
        config: SurveyConfig
    ): Boolean {
        // Валидация параметров уже прошла, значит оба параметра точно не пустые
        val daysToCheck = config.showAfterDays ?: -1
        // -1 marks a missing day count, and the survey is then reported as not ready.
        val checkBy = config.repeatAfterDays ?: -1
        if (daysToCheck == -1 || checkBy == -1) {
            log.e("Wrong parameters for survey id: $surveyId")
            return false
        }

        val surveyHistory = surveyHistoryRepository.getLastShowed(surveyId)
        // With no show history the timestamp is 0, which isReadyToShow reads as never shown.
        val latestShowTimestamp = surveyHistory?.lastShowedTimestamp ?: 0L
        // Answer timestamps come in seconds and are converted to milliseconds so they can be
        // compared with show timestamps. A missing answer gives 0.
        val latestAnswerTimestamp = surveyAnswersTime?.get(surveyId)?.let {
            with(TimeUtils) { (it.timestamp).secondsToMillis() }
        } ?: 0

        return isReadyToShow(
            currentTime,
            daysToCheck,
            latestShowTimestamp,
            checkBy,
            latestAnswerTimestamp
        )
    }

    /**
     * Applies the config-wide quarantine day counts to the shared quarantine timestamps computed
     * in loadConfig.
     */
    fun isQuarantineReady(
        currentTime: Long,
        latestShowTimestamp: Long,
        latestAnswerTimestamp: Long
    ): Boolean {
        val daysToCheck = csatConfig.quarantineByShowDays ?: -1
        val checkBy = csatConfig.quarantineByAnswerDays ?: -1
        // Normally unreachable after validateQuarantineParameters, but any missing value yields
        // false here.
        if (daysToCheck == -1 || checkBy == -1) {
            log.e("Wrong quarantine parameters")
            return false
        }
        return isReadyToShow(
            currentTime,
            daysToCheck,
            latestShowTimestamp,
            checkBy,
            latestAnswerTimestamp
        )
    }

    /**
     * The showing is recorded asynchronously, only if loadConfig selected a survey. The listener
     * is registered synchronously, before that save runs.
     */
    override fun onPromoShown() {
        appScope.launch {
            if (currentSurveyConfig != null) {
                val survey = surveyForShow
                if (survey != null) {
                    saveSurveyShowed(survey, timeProvider.currentTimeMillis)
                }
            }
        }
        provider.setListener(this)
    }

    fun isReadyByTime(
        currentTimestamp: Long,
        latestTimestamp: Long,
        daysToCheck: Int
    ): Boolean {
        // The comparison is strict. For example, with daysToCheck 1, a show exactly one day ago is
        // not yet ready, and a later moment is. A latest timestamp of 0 makes the elapsed time the
        // whole current time.
        val isReady = (currentTimestamp - latestTimestamp) > with(TimeUtils) { (daysToCheck).daysToMillis() }
        log.d("Is ready by time: $isReady")
        return isReady
    }

    // Never shown and never answered counts as ready
    fun isReadyToShow(
        currentTime: Long,
        showAfterDays: Int,
        latestShowTimestamp: Long,
        repeatAfterAnswerDays: Int,
        latestAnswerTimestamp: Long
    ): Boolean {
        // If shown, the show delay must pass first, and then, if answered, the answer delay too.
        // If only answered, just the answer delay applies.
        var isReadyByTime = true
        if (latestShowTimestamp == 0L) {
            if (latestAnswerTimestamp == 0L) {
                log.d("Not ready by time: now $currentTime not showed and not answered")
            } else {
                isReadyByTime = isReadyByTime(currentTime, latestAnswerTimestamp, repeatAfterAnswerDays)
            }
        } else {
            isReadyByTime = isReadyByTime(
                currentTime,
                latestShowTimestamp,
                showAfterDays
            )
            if (isReadyByTime) {
                if (latestAnswerTimestamp == 0L) {
                    log.d("Ready by time: now $currentTime latestShowTimestamp $latestShowTimestamp " +
                            "and repeatAfterDays not set")
                } else {
                    isReadyByTime = isReadyByTime(currentTime, latestAnswerTimestamp, repeatAfterAnswerDays)
                }
            } else {
                log.d("Not ready by time: now $currentTime latestShowTimestamp $latestShowTimestamp")
            }
        }
        return isReadyByTime
    }

    fun getLatestAnswerTime(
        quarantineIds: Set<Long>,
        answersTime: Map<Long, SurveyAnswer>?
    ): Long {
        // A null or empty map, or no quarantine ids, gives 0, meaning never answered.
        if (answersTime == null || answersTime.isEmpty()) return 0
        return if (quarantineIds.isEmpty()) {
            0
        } else {
            // Picks the quarantine answer with the largest timestamp in seconds and returns it in
            // milliseconds.
            answersTime.values.filter { quarantineIds.contains(it.surveyId) }
                .maxByOrNull { it.timestamp }
                ?.let { with(TimeUtils) { (it.timestamp).secondsToMillis() } } ?: 0
        }
    }

    fun isReadyByShowedDays(
        showedSurveyInfoList: List<ShowedSurveyInfo>,
        quarantineIds: Set<Long>,
        csatConfig: CsatConfig,
        currentTime: Long
    ): Boolean {
        // Checks only non-quarantine configs. A config never shown, or one without showAfterDays,
        // counts as ready, so any such config passes the fast check.
        val surveys = csatConfig.surveysList.filterNot {
            quarantineIds.contains(it.surveyId)
        }

        // associate keeps the last entry when a survey id appears more than once in the history.
        val history = showedSurveyInfoList.associate {
            it.surveyId to it
        }

        // With no non-quarantine configs, this check cannot pass, and loadConfig then depends on
        // the quarantine check.
        if (surveys.isEmpty()) return false

        return surveys.any {
            val showedDays = it.showAfterDays
            val lastShowed = history[it.surveyId]

            if (showedDays != null && lastShowed != null) {
                val timestamp = lastShowed.lastShowedTimestamp
                isReadyByTime(currentTime, timestamp, showedDays)
            } else {
                true
            }
        }
    }

    fun isReadyByQuarantineDays(
        showedSurveyInfoList: List<ShowedSurveyInfo>,
        quarantineIds: Set<Long>,
        csatConfig: CsatConfig,
        currentTime: Long
    ): Boolean {
        // With no quarantine ids, the latest show is 0, so this reduces to checking the current
        // time against the day count.
        val latestShowTime = getLatestShowTime(showedSurveyInfoList, quarantineIds)
        val daysToCheck = csatConfig.quarantineByShowDays

        // Without quarantineByShowDays, the quarantine side never blocks the fast check.
        if (daysToCheck == null) {
            return true
        } else {
            return isReadyByTime(currentTime, latestShowTime, daysToCheck)
        }
    }

    suspend fun loadAndPrepareSurveyInfo(surveyConfig: SurveyConfig): Survey? {
        val surveyId = surveyConfig.surveyId
        // Both a null id and -1 are rejected before any repository call.
        if (surveyId == null || surveyId == -1L) {
            log.d("Survey ID wrong: $surveyId")
            return null
        }

        val survey = repository.loadSurvey(surveyId)
        if (survey == null) {
            log.d("Survey repo returned null")
            return null
        }

        log.d("Loaded survey with id=${survey.id}")

        return survey
    }

    companion object {
        /**
         * Shared logger for every instance. The log lines above trace each readiness decision.
         */
        private val log = Log.getLog("CsatInteractorImpl")
    }
}
