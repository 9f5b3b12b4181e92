/*
 * Pairs a model value with the priority it was written at, which decides later overrides.
 */
package ru.pelraro.utils.json.modifier

data class JsonField(val value: Any, val priority: Int)
