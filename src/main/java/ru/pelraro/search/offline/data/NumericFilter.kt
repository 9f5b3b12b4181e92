/*
 * Filter kinds that loadConditions collects into the numeric condition list.
 */
package ru.pelraro.search.offline.data

import ru.pelraro.search.offlinesearch.NumericCondition

abstract class NumericFilter(fieldName: String) : QueryFilter(fieldName) {

    abstract fun toCondition(): NumericCondition
}
