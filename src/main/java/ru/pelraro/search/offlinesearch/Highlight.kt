/*
 * Holds a from and to integer pair, both zero by default.
 */
package ru.pelraro.search.offlinesearch

import kotlin.jvm.JvmField

public data class Highlight(@JvmField val from: Int = 0, @JvmField val to: Int = 0)
