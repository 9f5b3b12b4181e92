/*
 * Implements every SurveyAnalytics callback with an empty body, so each survey event passed to it
 * is dropped without side effects. It can be supplied anywhere a SurveyAnalytics is required but
 * nothing should be reported. Methods with arguments ignore all of them, and the three
 * argument-free error and close events do nothing either.
 */
package ru.pelraro

class EmptyAnalytics : SurveyAnalytics {

    override fun surveyClicked(surveyId: Long, questionType: String, questionId: Int, value: Int, project: String) {
    }

    override fun surveyShowed(surveyId: Long, project: String, questionType: String, questionId: Int) {
    }

    override fun surveyStarted(surveyId: Long, project: String) {
    }

    override fun choiceAnswered(surveyId: Long, questionType: String, questionId: Int, value: String, project: String) {
    }

    override fun textAnswered(surveyId: Long, questionId: Int, value: String, project: String) {
    }

    override fun surveyCompleted(surveyId: Long, project: String) {
    }

    override fun surveyExited(surveyId: Long, project: String, questionType: String, questionId: Int) {
    }

    override fun surveysLastAnswersBadResult() {
    }

    override fun surveyClosed() {
    }

    override fun surveyParsingError() {
    }
}
