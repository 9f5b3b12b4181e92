/*
 * Describes a string-field filter for offline search, where the two-argument constructor keeps
 * case_sensitive true and contains false.
 */
package ru.pelraro.search.offlinesearch

import kotlin.jvm.JvmField

public data class CategoryCondition(@JvmField val field: String, @JvmField val value: String, @JvmField val case_sensitive: Boolean = true, @JvmField val contains: Boolean = false) {
    constructor(field: String, value: String) : this(field, value, true, false)
}
