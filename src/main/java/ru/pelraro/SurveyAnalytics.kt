/*
 * Declares the events a survey flow reports: showing, starting, clicks, choice and text answers,
 * exit, completion and closing, plus two argument-free events for bad results and parsing errors.
 * SurveyInteractorImpl calls surveyShowed, choiceAnswered, textAnswered and surveyExited.
 */
package ru.pelraro

interface SurveyAnalytics {
    fun surveyStarted(surveyId: Long, project: String)
    fun choiceAnswered(surveyId: Long, questionType: String, questionId: Int, value: String, project: String)
    fun textAnswered(surveyId: Long, questionId: Int, value: String, project: String)
    fun surveyCompleted(surveyId: Long, project: String)
    fun surveyExited(surveyId: Long, project: String, questionType: String, questionId: Int)
    fun surveyClosed()
    fun surveyClicked(surveyId: Long, questionType: String, questionId: Int, value: Int, project: String)
    fun surveyShowed(surveyId: Long, project: String, questionType: String, questionId: Int)
    fun surveysLastAnswersBadResult()
    fun surveyParsingError()
}
