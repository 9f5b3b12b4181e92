/*
 * Carries a name, a not flag and a value, all non-null, with equals and hashCode over all three,
 * so instances with the same fields work alike as set members or map keys.
 */
package ru.pelraro.filter.data

import com.squareup.moshi.JsonClass

/**
 * Для разбора условия фильтра.
 */
@JsonClass(generateAdapter = true)
class ConditionDto(
    val name: String,
    val not: Boolean,
    val value: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConditionDto) return false

        if (name != other.name) return false
        if (not != other.not) return false
        if (value != other.value) return false

        return true
    }

    /**
     * The hash is (name hash × 31 + 1 if not) × 31 + value hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (if (not) 1 else 0)
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String = "ConditionDto(name=$name, not=$not, value=$value)"
}
