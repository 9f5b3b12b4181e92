/*
 * Declares a single check that reports whether a given CsatCondition is met.
 */
package ru.pelraro.conditions

import ru.pelraro.survey.CsatCondition

interface SurveyConditionManager {
    fun checkCondition(condition: CsatCondition): Boolean
}
