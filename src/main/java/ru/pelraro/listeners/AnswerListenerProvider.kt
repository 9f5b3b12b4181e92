/*
 * Supplies the AnswerListener that moves a survey on as the user answers.
 */
package ru.pelraro.listeners

interface AnswerListenerProvider {
    fun getAnswerListener(): AnswerListener
}
