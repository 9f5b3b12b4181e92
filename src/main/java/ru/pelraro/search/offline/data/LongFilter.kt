/*
 * Single-value numeric filter that converts its Long to a double for NumericCondition.
 */
package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.NumericCondition

class LongFilter(fieldName: String, private val value: Long) : NumericFilter(fieldName) {

    override fun toCondition(): NumericCondition =
        NumericCondition(fieldName, value.toDouble())
}
