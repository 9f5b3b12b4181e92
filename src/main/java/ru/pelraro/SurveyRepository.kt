/*
 * Declares suspend calls to load one survey or several by id, and to post one answer.
 */
package ru.pelraro

import ru.pelraro.survey.Answer
import ru.pelraro.survey.Survey
import ru.pelraro.survey.SurveyAnswer

interface SurveyRepository {
    suspend fun loadSurvey(id: Long): Survey?
    suspend fun loadSurveys(ids: List<Long>): Map<Long, SurveyAnswer>?
    suspend fun postAnswer(email: String?, survey: Survey, answer: Answer)
}
