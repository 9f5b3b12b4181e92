/*
 * Range filter on a numeric field. The start and end Long values become the two double bounds of a
 * NumericCondition.
 */
package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.NumericCondition

class DateFilter(fieldName: String, private val start: Long, private val end: Long) : NumericFilter(fieldName) {

    override fun toCondition(): NumericCondition =
        NumericCondition(fieldName, start.toDouble(), end.toDouble())
}
