/*
 * Implements SurveyAnalytics by forwarding every callback directly to MailAppAnalytics, passing
 * the arguments through unchanged and keeping no state or logic of its own. Most callbacks map to
 * an event of the same name, but several are reported under different event names, so any renaming
 * of analytics events has to be reflected in this mapping.
 */
package ru.pelraro.survey

import ru.pelraro.SurveyAnalytics
import ru.pelraro.analytics.MailAppAnalytics

class MailSurveyAnalytics(private val mailAppAnalytics: MailAppAnalytics): SurveyAnalytics {

    override fun textAnswered(surveyId: Long, questionId: Int, value: String, project: String) {
        mailAppAnalytics.surveyTextAnswerSubmitted(surveyId, questionId, value, project)
    }

    /**
     * A survey start is reported as the promo-shown event.
     */
    override fun surveyStarted(surveyId: Long, project: String) {
        mailAppAnalytics.surveyPromoShowed(surveyId, project)
    }

    override fun surveyExited(surveyId: Long, project: String, questionType: String, questionId: Int) {
        mailAppAnalytics.surveyClosed(surveyId, project, questionType, questionId)
    }

    /**
     * Carries no survey id and is reported as the empty-questions event.
     */
    override fun surveyClosed() {
        mailAppAnalytics.surveyEmptyQuestions()
    }

    override fun choiceAnswered(surveyId: Long, questionType: String, questionId: Int, value: String, project: String) {
        mailAppAnalytics.surveyAnswerSubmitted(surveyId, questionType, questionId, value, project)
    }

    /**
     * A survey completion is reported as the promo-clicked event.
     */
    override fun surveyCompleted(surveyId: Long, project: String) {
        mailAppAnalytics.surveyPromoClicked(surveyId, project)
    }

    override fun surveyClicked(surveyId: Long, questionType: String, questionId: Int, value: Int, project: String) {
        mailAppAnalytics.surveyClicked(surveyId, questionType, questionId, value, project)
    }

    override fun surveyParsingError() {
        mailAppAnalytics.surveyParsingError()
    }

    override fun surveyShowed(surveyId: Long, project: String, questionType: String, questionId: Int) {
        mailAppAnalytics.surveyShowed(surveyId, project, questionType, questionId)
    }

    override fun surveysLastAnswersBadResult() {
        mailAppAnalytics.surveysLastAnswersBadResult()
    }

}
