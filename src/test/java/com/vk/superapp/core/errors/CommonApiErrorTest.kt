/*
 * Checks that a CommonApiError shows itself at most once and marks itself shown. It also checks
 * that an action passed to show runs in place of the constructor's default one, which a later
 * plain show call then skips.
 */
package com.vk.superapp.core.errors

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CommonApiErrorTest {

    @Test
    fun defaultShowRunsOnceOnly() {
        var shown = 0
        val error = CommonApiError(IllegalStateException("boom")) { shown++ }
        error.show()
        error.show()
        assertEquals(1, shown)
        assertTrue(error.isShown)
    }

    @Test
    fun customActionReplacesDefaultShow() {
        var defaultShown = 0
        var customShown = 0
        val error = CommonApiError(RuntimeException()) { defaultShown++ }
        error.show { customShown++ }
        error.show()
        assertEquals(0, defaultShown)
        assertEquals(1, customShown)
    }
}
