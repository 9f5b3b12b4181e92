/*
 * Parameters for one MSInterop.query call: a page size and offset, optional numeric and category
 * filters, and an ordering field.
 */
package ru.pelraro.search.offlinesearch

import kotlin.jvm.JvmField

public data class Request(
    @JvmField val query:String,
    @JvmField val max_docs:Int = 20,
    @JvmField val offset:Int = 0,
    @JvmField val numerics:Array<NumericCondition> = arrayOf<NumericCondition>(),
    @JvmField val categories:Array<CategoryCondition> = arrayOf<CategoryCondition>(),
    @JvmField val order_by:String=""
) {
    /**
     * Overloads for callers that cannot use default arguments; omitted filters become empty arrays
     * and order_by stays empty.
     */
    constructor(query: String, max_docs: Int) : this(query, max_docs, 0, arrayOf<NumericCondition>(), arrayOf<CategoryCondition>())

    constructor(query: String, max_docs: Int, offset: Int) : this(query, max_docs, offset, arrayOf<NumericCondition>(), arrayOf<CategoryCondition>())

    constructor(query: String, max_docs: Int, categories: Array<CategoryCondition>) : this(query, max_docs, 0, arrayOf<NumericCondition>(), categories)
}
