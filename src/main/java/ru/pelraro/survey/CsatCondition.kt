/*
 * Named survey condition; MailSurveyConditionManager treats a null or blank value as "true" and a
 * null or blank clause as "==".
 */
package ru.pelraro.survey

data class CsatCondition(val name: String, val value: String?, val clause: String?)
