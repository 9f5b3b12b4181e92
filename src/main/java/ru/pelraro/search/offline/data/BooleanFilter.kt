/*
 * Matches a boolean field numerically: true becomes condition value 1.0, and false becomes 0.0.
 */
package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.NumericCondition

class BooleanFilter(fieldName: String, private val value: Boolean) : NumericFilter(fieldName) {

    override fun toCondition(): NumericCondition =
        NumericCondition(fieldName, if (value) 1.0 else 0.0)
}
