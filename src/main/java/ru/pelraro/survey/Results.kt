/*
 * Pairs a survey with its answers and a timestamp in seconds.
 */
package ru.pelraro.survey

data class Results(val survey: Survey, val timestampSeconds: Long, val answers: List<Answer>)
