/*
 * Checks the two timestamps PagingHelper keeps. A success stamps lastRequestTime and resets
 * lastErrorTime to 0. An error does the reverse.
 */
package ru.pelraro.search.common.ui.paging

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PagingHelperTest {

    @Test
    fun `a page that arrived holds the next request back and clears the error`() {
        val helper = PagingHelper(firstPageSize = 4, pendingRequestTimeout = 3000, retryRequestTimeout = 200)
        helper.onRequestError()
        // Read before the call, so a timestamp at or after it shows the call stored the current
        // time.
        val before = System.currentTimeMillis()

        helper.onRequestSuccess()

        assertTrue(helper.lastRequestTime >= before)
        assertEquals(0L, helper.lastErrorTime)
    }

    @Test
    fun `a failed page may be retried without waiting for the pending timeout`() {
        val helper = PagingHelper(firstPageSize = 4, pendingRequestTimeout = 3000, retryRequestTimeout = 200)
        // A success first, so the zero after the error shows that the error reset lastRequestTime.
        helper.onRequestSuccess()
        val before = System.currentTimeMillis()

        helper.onRequestError()

        assertTrue(helper.lastErrorTime >= before)
        assertEquals(0L, helper.lastRequestTime)
    }
}
