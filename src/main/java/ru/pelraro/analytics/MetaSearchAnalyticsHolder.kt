package ru.pelraro.analytics

import ru.pelraro.search.ExternalSearchQidHolder

/**
 * Process-wide mutable state with no synchronization. The string fields default to empty, the ids
 * to null and the count to zero.
 */
object MetaSearchAnalyticsHolder {
    var xRequestId: String = ""
    var bqid: String? = null
    var appQid: String? = null
    var foundCount: Int = 0
    var host: String = ""

    /**
     * True while the shown results come from an external search, which holds its own qid.
     */
    val isFromExternalSearch: Boolean
        get() = ExternalSearchQidHolder.getQid() != null
}
