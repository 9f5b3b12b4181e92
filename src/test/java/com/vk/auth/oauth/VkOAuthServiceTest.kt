/*
 * Checks the two name lookups on VkOAuthService. valueOfByServiceName matches server names
 * regardless of letter case and gives null for an unknown name or null. safeValueOf needs the
 * exact constant name, so "esia" gives null while "ESIA" gives ESIA.
 */
package com.vk.auth.oauth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VkOAuthServiceTest {

    @Test
    fun serverNamesMapToServicesIgnoringCase() {
        assertEquals(VkOAuthService.ESIA, VkOAuthService.valueOfByServiceName("esia"))
        assertEquals(VkOAuthService.OK, VkOAuthService.valueOfByServiceName("OK_RU"))
        assertEquals(VkOAuthService.FAKE_VK, VkOAuthService.valueOfByServiceName("fake_vk"))
    }

    @Test
    fun unknownOrMissingNamesGiveNull() {
        assertNull(VkOAuthService.valueOfByServiceName("unknown"))
        assertNull(VkOAuthService.valueOfByServiceName(null))
        assertNull(VkOAuthService.safeValueOf(null))
        assertNull(VkOAuthService.safeValueOf("esia"))
        assertEquals(VkOAuthService.ESIA, VkOAuthService.safeValueOf("ESIA"))
    }
}
