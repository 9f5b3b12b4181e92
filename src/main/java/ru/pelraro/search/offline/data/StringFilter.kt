/*
 * Text filter that becomes a CategoryCondition. The contains flag defaults to false and is passed
 * as the fourth argument.
 */
package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.CategoryCondition

class StringFilter(
    fieldName: String,
    private val value: String,
    private val contains: Boolean = false
) : QueryFilter(fieldName) {

    fun toCategoryCondition(): CategoryCondition {
        // The third argument is always false, whatever the filter holds.
        return CategoryCondition(fieldName, value, false, contains)
    }
}
