package ru.pelraro.survey

interface CsatInteractor {
    /**
     * loadConfig suspends, so it must be called from a coroutine; the other members do not.
     */
    /**
     * True when a survey is ready to be shown; surveyConfig then holds its config.
     */
    suspend fun loadConfig(): Boolean
    val surveyConfig: SurveyConfig?
    fun onPromoShown()
}
