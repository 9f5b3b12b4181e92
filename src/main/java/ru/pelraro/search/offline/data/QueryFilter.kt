/*
 * Sealed filter base, so loadConditions dispatches on its subtypes NumericFilter and StringFilter.
 */
package ru.pelraro.search.offline.data

sealed class QueryFilter(val fieldName: String)
