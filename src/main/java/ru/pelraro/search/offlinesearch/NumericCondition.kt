/*
 * Range filter on a numeric field, unbounded by default, and the exact constructor sets from and
 * to equal.
 */
package ru.pelraro.search.offlinesearch

import kotlin.jvm.JvmField

public data class NumericCondition(@JvmField val field:String, @JvmField val from:Double = -Double.MAX_VALUE, @JvmField val to:Double=Double.MAX_VALUE) {
    constructor(field: String, exact: Double) : this(field, exact, exact)
}
