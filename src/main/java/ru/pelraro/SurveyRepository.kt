package ru.pelraro

import ru.pelraro.survey.Answer
import ru.pelraro.survey.Survey

/**
 * A null from loadSurvey makes the interactor finish at once with FinishStep(0).
 */
interface SurveyRepository {
    suspend fun loadSurvey(id: Long): Survey?
    suspend fun loadSurveys(ids: List<Long>)
    suspend fun postAnswer(email: String, survey: Survey, answer: Answer)
}
