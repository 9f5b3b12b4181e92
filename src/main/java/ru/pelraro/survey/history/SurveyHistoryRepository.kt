/*
 * Suspend storage contract for which surveys were shown and when, plus one delayed survey and a
 * way to wipe the history.
 */
package ru.pelraro.survey.history

interface SurveyHistoryRepository {

    /**
     * Если не отображался - получаем null
     */
    suspend fun getLastShowed(surveyId: Long): ShowedSurveyInfo?

    suspend fun setDelayedSurvey(delayedSurvey: DelayedSurvey)
    suspend fun getDelayedSurvey(): DelayedSurvey?
    suspend fun saveShowedSurvey(showedSurveyInfo: ShowedSurveyInfo)
    suspend fun getShowedSurveys(): List<ShowedSurveyInfo>
    suspend fun clearHistory()

}
