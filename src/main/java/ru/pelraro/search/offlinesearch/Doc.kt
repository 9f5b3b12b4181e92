/*
 * Holds one search hit (entity, row id and snippets), each empty by default.
 */
package ru.pelraro.search.offlinesearch

import kotlin.jvm.JvmField

public data class Doc(@JvmField val entity: String = "", @JvmField val rowid: String = "", @JvmField val snippets: Array<Snippet> = arrayOf<Snippet>())
