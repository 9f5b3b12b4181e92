package ru.pelraro.search.offlinesearch

import kotlin.jvm.JvmField

/**
 * One field value of a found document, with the ranges of the query matches in it.
 */
public data class Snippet(
    @JvmField val field: String = "",
    @JvmField val value: String = "",
    @JvmField val highlights: Array<Highlight> = arrayOf<Highlight>()
)
