/*
 * Serializable pairing of a date group with an optional month.
 */
package ru.pelraro.logic.content

import java.io.Serializable

data class DateGroupingInfo(val dateGroupingType: DateGroupingType,
                            val monthRepresentation: MonthRepresentation? = null) : Serializable
