/*
 * Marker interface that makes every implementing option type a java.io.Serializable.
 */
package ru.pelraro.survey.questions

import java.io.Serializable

interface SurveyOptions : Serializable
