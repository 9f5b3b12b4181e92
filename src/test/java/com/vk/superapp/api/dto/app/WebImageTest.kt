/*
 * Checks how WebImage picks a size for a requested width: the narrowest size at least that wide,
 * else the widest one, and null when there are no sizes.
 */
package com.vk.superapp.api.dto.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WebImageTest {

    /**
     * The sizes are listed out of width order, so a pick that took the first wide-enough entry in
     * list order would give u200 for 60.
     */
    private val image = WebImage(
        listOf(
            WebImageSize("u200", 200, 200),
            WebImageSize("u50", 50, 50),
            WebImageSize("u100", 100, 100),
        )
    )

    @Test
    fun picksTheSmallestSizeAtLeastAsWide() {
        // For 60, u50 is too narrow, and u100 wins over u200 as the narrower of the two that fit.
        assertEquals("u100", image.getImageUrlByWidth(60))
        assertEquals("u50", image.getImageUrlByWidth(50))
    }

    @Test
    fun fallsBackToTheWidestWhenNoneIsWideEnough() {
        assertEquals("u200", image.getImageUrlByWidth(500))
        assertNull(WebImage(emptyList()).getImageByWidth(10))
    }
}
