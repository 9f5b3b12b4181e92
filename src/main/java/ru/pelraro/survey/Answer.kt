/*
 * Abstract base that pairs a survey step id with its answered Value.
 */
package ru.pelraro.survey

abstract class Answer(val stepId: Int, val value: Value)
