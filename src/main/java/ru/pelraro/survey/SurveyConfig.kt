/*
 * Serializable survey display settings: optional day delays, a web view address, trigger and
 * condition lists, and a show-each-time flag.
 */
package ru.pelraro.survey

import java.io.Serializable

data class SurveyConfig(
    val surveyId: Long?,
    val showAfterDays: Int? = null,
    val repeatAfterDays: Int? = null,
    val webviewUrl: String? = null,
    val triggers: List<CsatTrigger> = emptyList(),
    val conditions: List<CsatCondition> = emptyList(),
    val showEachTime: Boolean = false
) : Serializable
