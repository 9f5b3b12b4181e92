/*
 * Survey id, its ordered steps, and an optional previous-answer timestamp.
 */
package ru.pelraro.survey

import ru.pelraro.step.Step

data class Survey(val id: Long, val previousAnswerTimestamp: Long?, val steps: List<Step>)
