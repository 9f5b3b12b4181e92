package ru.pelraro.search.offlinesearch

import kotlin.jvm.JvmField

/**
 * Result of MSInterop.query: the documents found, best first, and how many matched in all.
 */
public data class Response(
    @JvmField val docs: Array<Doc> = arrayOf<Doc>(),
    @JvmField val total: Int = 0
)
