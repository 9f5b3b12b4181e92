/*
 * Checks that parsePaymentType maps purchase-type names to MiniAppPaymentType regardless of case
 * and throws IllegalArgumentException for an unknown name.
 */
package com.vk.superapp.bridges.dto

import org.junit.Assert.assertEquals
import org.junit.Test

class MiniAppPaymentTypeTest {

    @Test
    fun knownPurchaseTypesParse() {
        assertEquals(MiniAppPaymentType.CONSUMABLE, MiniAppPaymentType.parsePaymentType("consumable"))
        // The upper-case name parses as well as the lower-case one above.
        assertEquals(MiniAppPaymentType.SUBSCRIPTION, MiniAppPaymentType.parsePaymentType("SUBSCRIPTION"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownPurchaseTypeIsRejected() {
        MiniAppPaymentType.parsePaymentType("lifetime")
    }
}
