package ru.pelraro.search.common.ui.paging

/**
 * Remembers when the last page arrived and when a page request last failed, so that the next
 * page is not asked for too soon. Times are milliseconds.
 */
class PagingHelper(
    val firstPageSize: Int,
    val pendingRequestTimeout: Long,
    val retryRequestTimeout: Long
) {
    @Volatile
    var lastRequestTime: Long = 0L
        private set

    @Volatile
    var lastErrorTime: Long = 0L
        private set

    /** A page arrived: the next one waits pendingRequestTimeout. */
    fun onRequestSuccess() {
        lastRequestTime = System.currentTimeMillis()
        lastErrorTime = 0L
    }

    /** A page failed: it may be asked for again after retryRequestTimeout. */
    fun onRequestError() {
        lastErrorTime = System.currentTimeMillis()
        lastRequestTime = 0L
    }
}
