package ru.pelraro.survey

interface CsatInteractor {
    /**
     * loadConfig suspends, so it must be called from a coroutine; the other members do not.
     */
    suspend fun loadConfig(): CsatConfig
    fun getSurveyConfig(): SurveyConfig
    fun onPromoShown()
}
