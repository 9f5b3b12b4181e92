/*
 * Pairs a fired trigger's type string with its timestamp value.
 */
package ru.pelraro.triggers

data class FiredSurveysTrigger(
    val type: String,
    val timestamp: Long
)
