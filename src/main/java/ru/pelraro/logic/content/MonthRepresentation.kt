/*
 * Holds a month and year as a serializable value with data-class equality.
 */
package ru.pelraro.logic.content

import java.io.Serializable

data class MonthRepresentation(val month: Int, val year: Int) : Serializable
