/*
 * Common marker type for survey questions, such as StarsQuestion, extending java.io.Serializable.
 */
package ru.pelraro.survey.questions

import java.io.Serializable

interface SurveyQuestion : Serializable
